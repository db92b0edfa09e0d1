/*
 * Dialog button handler that opens the system location-source settings screen from the Main
 * activity with request code 0. The dialog itself is not cancelled here.
 */
package VelreLia.Main;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final Main mainActivity;

    LocationSettingsListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.mainActivity.startActivityForResult(settingsIntent, 0);
    }
}
