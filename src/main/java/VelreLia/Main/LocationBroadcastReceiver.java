/*
 * Receives locations broadcast under the extra key LOCATION and marks a recent fix and active GPS
 * in AppState. In tracking mode 1 it hands the location to LocationProcessor, with the same
 * arguments GpsLocationListener uses.
 */
package VelreLia.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

class LocationBroadcastReceiver extends BroadcastReceiver {
    final Main mainActivity;

    LocationBroadcastReceiver(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        AppState.lastFixTime = System.currentTimeMillis();
        AppState.hasRecentFix = true;
        AppState.gpsActive = true;
        Location location = (Location) intent.getParcelableExtra("LOCATION");
        if (AppState.trackingMode == 1) {
            LocationProcessor.process(1, location, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0f, 0L);
        }
    }
}
