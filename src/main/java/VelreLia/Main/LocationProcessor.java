package VelreLia.Main;

import android.location.Location;

/**
 * Takes a fix into the state. Mode 1 carries an android Location (GpsLocationListener,
 * LocationBroadcastReceiver); mode 99 has none and works on the position already in the state
 * (PositionUpdater). The other arguments are the parts of a fix from a source without a Location.
 */
final class LocationProcessor {
    private LocationProcessor() {
    }

    static void process(int mode, Location location, double latitude, double longitude, double altitude,
            double speed, double bearing, float accuracy, long time) {
        if (location == null) {
            return;
        }
        AppState.gpsLatWgs84 = location.getLatitude();
        AppState.gpsLonWgs84 = location.getLongitude();
        AppState.gpsLat = cLib.latWGS842Map(AppState.gpsLatWgs84, AppState.gpsLonWgs84);
        AppState.gpsLon = cLib.lonWGS842Map(AppState.gpsLatWgs84, AppState.gpsLonWgs84);
        if (location.hasAltitude()) {
            AppState.gpsAltitude = location.getAltitude();
        }
        if (location.hasSpeed()) {
            AppState.gpsSpeed = location.getSpeed();
        }
        if (location.hasBearing()) {
            AppState.gpsHeading = location.getBearing();
        }
        if (location.hasAccuracy()) {
            AppState.gpsAccuracy = location.getAccuracy();
        }
        AppState.fixValue = 1;
        AppState.locationReady = true;
    }

    /**
     * Called after each fix with AppState.fixValue (0 no fix, 1 a fix held).
     */
    static void updateFix(int fixValue) {
        AppState.gpsFix = fixValue > 0;
    }
}
