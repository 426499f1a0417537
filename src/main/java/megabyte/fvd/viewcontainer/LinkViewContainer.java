/*
 * Reads the typed address when the download button is tapped. If the address is non-empty after
 * trimming, it passes the address to DownloadConfirmation with a LinkCopyCallback built for this
 * container.
 */
package megabyte.fvd.viewcontainer;

import android.view.View;
import android.widget.EditText;

import com.freeappdownload.managersmart.R;

import megabyte.fvd.activity.MainActivity;
import megabyte.fvd.util.DownloadConfirmation;

/**
 * Download by link: the typed address is offered for download through the shared confirmation.
 */
public final class LinkViewContainer extends BaseViewContainer implements View.OnClickListener {

    private final MainActivity activity;

    private final View view;

    private final EditText address;

    public LinkViewContainer(MainActivity activity) {
        this.activity = activity;
        this.view = activity.getLayoutInflater().inflate(R.layout.link_view, null);
        this.address = (EditText) this.view.findViewById(R.id.linkAddress);
        this.view.findViewById(R.id.linkDownloadButton).setOnClickListener(this);
    }

    /**
     * An empty address offers nothing.
     */
    @Override
    public final void onClick(View button) {
        // trim() drops surrounding whitespace, so an address made only of spaces counts as empty
        // and no confirmation is shown.
        String url = this.address.getText().toString().trim();
        if (url.length() > 0) {
            DownloadConfirmation.show(this.activity, url, new LinkCopyCallback(this, (byte) 0));
        }
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final String getTitle() {
        return "LinkCopy";
    }
}
