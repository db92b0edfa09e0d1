/*
 * Handles each location from the platform provider. It stamps the fix time and GPS flags in
 * AppState, takes a satellite count from the location's extras, and in tracking mode 1 passes the
 * location to LocationProcessor. Once locationReady is set, it also moves the map index to the
 * WGS84 position and asks MainView to redraw. TitleUpdateTask reads the lastFixTime and
 * hasRecentFix set here to age out the fix after 20 seconds.
 */
package VelreLia.Main;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {
    public void onLocationChanged(Location location) {
        if (AppState.debugLog) {
            AppState.log("loc 1");
        }
        // A null location changes nothing, and so does a location that arrives after stopped is
        // set.
        if (location != null) {
            if (AppState.stopped) {
                return;
            }
            // locationTicks counts accepted fixes and is reset to 0 once it passes 120.
            Main.locationTicks += 1L;
            AppState.lastFixTime = System.currentTimeMillis();
            AppState.hasRecentFix = true;
            AppState.gpsActive = true;
            if (location.getExtras() != null) {
                // getInt gives 0 for a missing key, so a missing or zero count leaves the previous
                // satellitesUsed in place.
                int satellites = location.getExtras().getInt("satellites");
                if (satellites > 0) {
                    AppState.satellitesUsed = satellites;
                }
            }
            if (AppState.trackingMode == 1) {
                LocationProcessor.process(1, location, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0F, 0L);
            }
            if (AppState.locationReady) {
                MapIndexer.setPosition(AppState.gpsLatWgs84, AppState.gpsLonWgs84);
                LocationProcessor.updateFix(AppState.fixValue);
                // Redraw is skipped while a dialog is open or the map is busy. View mode 3 uses
                // redraw mode 3 instead of 1.
                if (!AppState.dialogOpen && !AppState.mapBusy) {
                    AppState.redrawMode = 1;
                    if (AppState.viewMode == 3) {
                        AppState.redrawMode = 3;
                    }
                    MainView.refresh();
                }
            }
            if (AppState.magicCode == 476548 && AppState.retryCount > 10) {
            }
            if (Main.locationTicks > 120L) {
                Main.locationTicks = 0L;
                if (AppState.trackingActive) {
                }
            }
        }
        if (AppState.debugLog) {
            AppState.log("loc 2");
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
