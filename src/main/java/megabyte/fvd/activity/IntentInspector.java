/*
 * Classifies an incoming Intent as a plain-text share or a view request and pulls out the link it
 * carries. Callers should check isHandled first, because getSharedUrl throws
 * UnhandledIntentException for any other intent.
 */
package megabyte.fvd.activity;

import android.content.Intent;

final class IntentInspector {

    private Intent intent;

    public IntentInspector(Intent intent) {
        this.intent = intent;
    }

    public final boolean isHandled() {
        return (isSendText()) || (isViewIntent());
    }

    public final String getSharedUrl() {
        String uri;

        if (isSendText()) {
            // getStringExtra returns null when EXTRA_TEXT is missing, even though the extras
            // bundle itself is non-null.
            uri = this.intent.getStringExtra(Intent.EXTRA_TEXT);
        } else {
            if (isViewIntent())
                uri = this.intent.getData().toString();
            else {
                throw new UnhandledIntentException();
            }
        }

        return uri;
    }

    final boolean isSendText() {
        String action = this.intent.getAction();
        String type = this.intent.getType();
        // All conditions must hold: ACTION_SEND, a type of exactly "text/plain" (so "text/html"
        // fails), and a non-null extras bundle.
        return (action != null) && (this.intent.getAction().equals(Intent.ACTION_SEND)) && (type != null) && (type.equals("text/plain")) && (this.intent.getExtras() != null);
    }

    private boolean isViewIntent() {
        return (this.intent.getAction() != null) && (this.intent.getAction().equals(Intent.ACTION_VIEW)) && (this.intent.getData() != null);
    }
}
