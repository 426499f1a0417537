/*
 * Callback for an activity that received a link: on success it records which kind of intent
 * delivered it, and on either outcome it finishes the activity.
 */
package megabyte.fvd.activity;

import megabyte.fvd.util.Analytics;
import megabyte.fvd.util.ActionCallback;

final class ExternalLinkListener implements ActionCallback {

    final ExternalLinkHandingActivity activity;

    private ExternalLinkListener(ExternalLinkHandingActivity activity) {
        this.activity = activity;
    }

    ExternalLinkListener(ExternalLinkHandingActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onSuccess() {
        // Any intent that is not a plain-text send is tracked as "view_intent".
        Analytics.trackExternalLink(new IntentInspector(activity.getIntent()).isSendText() ? "share_intent" : "view_intent");

        activity.finish();
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }
}
