/*
 * Dialog button handler that forwards only the positive button to
 * MarketUtils.handleDialogConfirmation with the held MainActivity; negative and neutral presses do
 * nothing.
 */
package megabyte.fvd.activity;

import android.content.DialogInterface;

import megabyte.fvd.util.MarketUtils;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE)
            MarketUtils.handleDialogConfirmation(this.activity);
    }
}
