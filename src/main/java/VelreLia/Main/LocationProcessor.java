/*
 * process updates AppState for one fix in a fixed order: raw WGS 84 values, map-datum position,
 * distances, speeds and altitudes, then the track log, proximity alarm, route arrival and map
 * centring, which all see the new values. Private statics carry the average-speed sums and the
 * previous altitude and time between calls. All sources therefore share one running state.
 */
package VelreLia.Main;

import android.location.Location;

/**
 * Takes a fix into the state. Mode 1 carries an android Location (GpsLocationListener,
 * LocationBroadcastReceiver); mode 99 has none and works on the position already in the state
 * (PositionUpdater). The other arguments are the parts of a fix from a source without a Location.
 */
final class LocationProcessor {
    // average speed: sum and count of the speeds since the last reset (averageSpeed -777)
    private static double speedSum;
    /**
     * Reset together with speedSum whenever averageSpeed is -777.
     */
    private static int speedCount;
    // altitude (-777 none) and time of the previous fix, for the vertical speed
    private static double previousAltitude = -777.0;
    /**
     * Milliseconds, as the Location time or the system clock.
     */
    private static long previousTime;

    private LocationProcessor() {
    }

    /**
     * synchronized on the class, so fixes from different sources cannot interleave their updates
     * to the shared statics.
     */
    static synchronized void process(int mode, Location location, double latitude, double longitude, double altitude,
            double speed, double bearing, float accuracy, long time) {
        // Only mode 99 may arrive without a Location.
        if (location == null && mode != 99) {
            return;
        }
        if (location != null) {
            AppState.gpsLatWgs84 = location.getLatitude();
            AppState.gpsLonWgs84 = location.getLongitude();
            // A fix without altitude has none: -777 until a fix brings one.
            AppState.gpsAltitude = location.hasAltitude() ? location.getAltitude() : -777.0;
            // Speed, bearing and accuracy keep their previous values when a fix lacks them;
            // altitude does not.
            if (location.hasSpeed()) {
                AppState.gpsSpeed = location.getSpeed();
            }
            if (location.hasBearing()) {
                AppState.gpsHeading = location.getBearing();
            }
            if (location.hasAccuracy()) {
                AppState.gpsAccuracy = location.getAccuracy();
            }
            // The Location's time replaces the time argument.
            time = location.getTime();
        }
        // A missing or zero time falls back to now, so the vertical speed still has a time base.
        if (time <= 0L) {
            time = System.currentTimeMillis();
        }
        double lat = AppState.gpsLatWgs84;
        double lon = AppState.gpsLonWgs84;
        double[] mapPosition = cLib.convertDatum(lat, lon, 0, MapLoader.map.datum);
        AppState.gpsLat = mapPosition[0];
        AppState.gpsLon = mapPosition[1];
        AppState.gpsActive = true;
        AppState.gpsOn = true;
        AppState.fixValue = 1;

        // distance from the previous fix: trip distance and the odometers that are on
        if (AppState.lastLat != -777.0) {
            double step = cLib.CircleDistanceMeters(AppState.lastLat, AppState.lastLon, lat, lon);
            AppState.tripDistance += step;
            if (AppState.box1Enabled) AppState.odometer1 += step;
            if (AppState.box2Enabled) AppState.odometer2 += step;
            if (AppState.box3Enabled) AppState.odometer3 += step;
        }
        AppState.lastLat = lat;
        AppState.lastLon = lon;

        // speeds; a value of -777 (reset by the command dialogs) starts again
        if (AppState.averageSpeed == -777.0) {
            speedSum = 0.0;
            speedCount = 0;
        }
        speedSum += AppState.gpsSpeed;
        speedCount++;
        AppState.averageSpeed = speedSum / speedCount;
        // -777 also starts the maximum again, whatever the speed.
        if (AppState.maxSpeed == -777.0 || AppState.gpsSpeed > AppState.maxSpeed) {
            AppState.maxSpeed = AppState.gpsSpeed;
        }

        // altitudes and vertical speed (m/s; climb and sink rates are its positive parts)
        double alt = AppState.gpsAltitude;
        // Without altitude the extremes and vertical speed keep their values, and previousAltitude
        // becomes -777. The next fix that has altitude therefore computes no vertical speed.
        if (alt != -777.0) {
            if (AppState.maxAltitude == -777.0 || alt > AppState.maxAltitude) AppState.maxAltitude = alt;
            if (AppState.minAltitude == -777.0 || alt < AppState.minAltitude) AppState.minAltitude = alt;
            if (previousAltitude != -777.0 && time > previousTime) {
                // Example: 100 m to 103 m over 1500 ms gives 3 * 1000 / 1500 = 2 m/s, so climb 2
                // and sink 0. The time test keeps the divisor positive.
                AppState.verticalSpeed = (alt - previousAltitude) * 1000.0 / (time - previousTime);
                AppState.climbRate = Math.max(AppState.verticalSpeed, 0.0);
                AppState.sinkRate = Math.max(-AppState.verticalSpeed, 0.0);
            }
        }
        previousAltitude = alt;
        previousTime = time;

        // The in-memory track gets every fix; the file gets it only while logging is on and not
        // stopped.
        TrackLog.addTrackPoint(lat, lon, alt, AppState.gpsSpeed);
        if (AppState.trackLogOn && !AppState.trackLogStopped) {
            TrackLog.logTrackToFile(lat, lon, alt, AppState.gpsSpeed);
        }
        WaypointRenderer.checkProximityAlarm(AppState.gpsLat, AppState.gpsLon);
        RouteState.checkArrival(lat, lon);
        if (AppState.followPosition) {
            MapIndexer.centreOn(AppState.gpsLat, AppState.gpsLon);
        }
    }

    /**
     * Called after each fix with AppState.fixValue (0 no fix, 1 a fix held).
     */
    static void updateFix(int fixValue) {
        // Any positive value counts as a fix.
        AppState.gpsFix = fixValue > 0;
    }
}
