/*
 * Click handler for download warning banners that opens the app's PreferencesActivity using the
 * owning container's context.
 */
package megabyte.fvd.viewcontainer;

import android.content.Intent;
import android.view.View;

import megabyte.fvd.activity.PreferencesActivity;

final class OpenPreferencesListener implements View.OnClickListener {

    final DownloadStatusContainer owner;
    
    OpenPreferencesListener(DownloadStatusContainer container) {
        owner = container;
    }

@Override
public final void onClick(View view) {
   owner.context.startActivity(new Intent(owner.context, PreferencesActivity.class));
}
}
