/*
 * Builds and shows an AlertDialog with the URL as its message. One listener object serves both
 * buttons and cancellation by Back or a touch outside. A positive click queues the download
 * through a new DownloadManager and then calls onSuccess; the negative button and a cancel both
 * call onCancel, so the callback gets one answer.
 */
package megabyte.fvd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.freeappdownload.managersmart.R;

import megabyte.fvd.downloadmanager.DownloadManager;

/**
 * The one dialog that offers a link for download. Confirming downloads it, then tells the
 * callback onSuccess; any other answer tells it onCancel.
 */
public final class DownloadConfirmation implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final String url;
    private final ActionCallback callback;

    private DownloadConfirmation(String url, ActionCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public static AlertDialog show(Activity activity, String url, ActionCallback callback) {
        DownloadConfirmation listener = new DownloadConfirmation(url, callback);
        return new AlertDialog.Builder(activity).setTitle(R.string.downloadConfirmTitle).setMessage(url)
                .setPositiveButton(R.string.downloadConfirmOk, listener)
                .setNegativeButton(R.string.cancel, listener).setOnCancelListener(listener).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The download is queued before onSuccess, so the callback runs with the row already
            // inserted.
            new DownloadManager().download(this.url);
            this.callback.onSuccess();
        } else {
            this.callback.onCancel();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.callback.onCancel();
    }
}
