/*
 * Opens the device's main system Settings screen from the container's context; the no-network
 * download banner uses it.
 */
package megabyte.fvd.viewcontainer;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class OpenSettingsListener implements View.OnClickListener {

    final DownloadStatusContainer owner;
    
    OpenSettingsListener(DownloadStatusContainer container) {
        owner = container;
    }
    

@Override
public final void onClick(View view) {
    owner.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
}
}
