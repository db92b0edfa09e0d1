/*
 * Keeps a handle to every position listener it registers in static fields, so stopGpsSource can
 * undo exactly what startGpsSource did; restartGpsSource calls the two in that order.
 * startGpsSource uses either a phone location provider or NetworkTasks.startPositionUpdates, and
 * returns early when it must request a permission. The other methods follow a settings or route
 * change: they save settings where needed, adjust route navigation and ask MainView to redraw.
 */
package VelreLia.Main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

/**
 * Refreshes after a settings or data change made outside the main screen; starts and stops the
 * position sources.
 */
final class MapUtils {
    private MapUtils() {
    }

    // the listeners startGpsSource registered, for stopGpsSource; null when none
    private static Main source;
    private static GpsLocationListener locationListener;
    /**
     * Typed Object because it holds either a GnssSatelliteCallback or a GpsStatusListener,
     * depending on the API level; stopGpsSource tells the two apart with instanceof.
     */
    private static Object satelliteListener;
    private static OrientationSensorListener sensorListener;
    private static LocationBroadcastReceiver broadcastReceiver;
    // PositionUpdater runs until the process ends, so it is started once
    private static boolean positionUpdates;

    /**
     * Registers the position sources (Main.onReady): fixes of the chosen device (gpsDevice:
     * "Internal GPS" is the gps provider, another name a location provider of the phone, a device
     * the phone does not know is read by NetworkTasks.startPositionUpdates), satellite status,
     * the accelerometer and magnetic field, and fixes broadcast under "LOCATION". With the
     * provider off, a dialog offers the location settings.
     */
    static void startGpsSource(Main main) {
        // Main is stored first, so stopGpsSource can unregister the receiver and sensors even when
        // this method returns early below.
        source = main;
        broadcastReceiver = new LocationBroadcastReceiver(main);
        main.registerReceiver(broadcastReceiver, new IntentFilter("LOCATION"));
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorListener = new OrientationSensorListener(main);
        // Each sensor is registered only when the device has one; a missing sensor is skipped.
        if (accelerometer != null) sensors.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        if (magnetic != null) sensors.registerListener(sensorListener, magnetic, SensorManager.SENSOR_DELAY_UI);

        LocationManager lm = Main.locationManager;
        // "Internal GPS" selects the gps provider; any other gpsDevice value is used unchanged as
        // a provider name.
        String provider = "Internal GPS".equals(AppState.gpsDevice) ? LocationManager.GPS_PROVIDER : AppState.gpsDevice;
        // A provider the LocationManager does not list goes to NetworkTasks instead, and no
        // location or satellite listener is registered on this path.
        if (!lm.getAllProviders().contains(provider)) {
            if (!positionUpdates) NetworkTasks.startPositionUpdates();
            positionUpdates = true;
            return;
        }
        // From API 23, fine location must be granted at run time; the request is sent with request
        // code 1.
        if (Build.VERSION.SDK_INT >= 23 && main.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Main.onRequestPermissionsResult starts the source again
            main.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
            return;
        }
        // A disabled provider only brings up the dialog; registration below goes ahead regardless.
        if (!lm.isProviderEnabled(provider)) {
            new AlertDialog.Builder(main).setMessage(Translator.translate("Location is off. Open the location settings?"))
                    .setPositiveButton(Translator.translate("Settings"), new LocationSettingsListener(main))
                    .setNegativeButton(Translator.translate("Cancel"), null).show();
        }
        locationListener = new GpsLocationListener();
        // Asks for updates about every 1000 ms, with no minimum distance between fixes.
        lm.requestLocationUpdates(provider, 1000L, 0.0f, locationListener);
        // GnssStatus callbacks exist from API 24; older systems fall back to GpsStatus.Listener.
        if (Build.VERSION.SDK_INT >= 24) {
            GnssSatelliteCallback callback = new GnssSatelliteCallback(main);
            // new Handler() binds the callback to the calling thread's Looper, so this must run on
            // a thread that has one, such as the UI thread.
            lm.registerGnssStatusCallback(callback, new Handler());
            satelliteListener = callback;
        } else {
            GpsStatusListener listener = new GpsStatusListener();
            lm.addGpsStatusListener(listener);
            satelliteListener = listener;
        }
    }

    /**
     * Unregisters what startGpsSource registered (Main.onDestroy).
     */
    static void stopGpsSource() {
        // If nothing was registered, or it was already stopped, this returns at once.
        if (source == null) return;
        source.unregisterReceiver(broadcastReceiver);
        ((SensorManager) source.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        if (locationListener != null) Main.locationManager.removeUpdates(locationListener);
        // The instanceof test picks the removal call that matches the type stored at start.
        if (satelliteListener instanceof GpsStatusListener) {
            Main.locationManager.removeGpsStatusListener((GpsStatusListener) satelliteListener);
        } else if (satelliteListener != null) {
            Main.locationManager.unregisterGnssStatusCallback((GnssSatelliteCallback) satelliteListener);
        }
        // Clearing the fields makes a repeated stop do nothing.
        source = null;
        locationListener = null;
        satelliteListener = null;
    }

    /**
     * A language file was loaded (FileLanguageLoadThread, a worker thread): the choice is saved for
     * the next start, and the main screen and Main's options menu are made again in it; open menus
     * follow through MainMenus.refresh.
     */
    static void applyLanguage() {
        AppState.saveSettings();
        final Main main = (Main) AppState.view.getContext();
        // invalidateOptionsMenu must run on the UI thread, and this method is called from a worker
        // thread.
        main.runOnUiThread(new Runnable() {
            public void run() {
                main.invalidateOptionsMenu();
            }
        });
        MainView.refresh();
    }

    /**
     * The GPS device was chosen (cfg_gps): the settings are stored at once, so the restart the
     * notice asks for starts with that device.
     */
    static void refreshGpsSettings() {
        AppState.saveSettings();
        MainView.refresh();
    }

    /**
     * The GPS refresh option was changed (cfg_gps).
     */
    static void restartGpsSource() {
        // Reuses the Main from the last start, or else the map view's context; it must be read
        // before stopGpsSource clears source.
        Main main = source != null ? source : (Main) AppState.view.getContext();
        stopGpsSource();
        startGpsSource(main);
        MainView.refresh();
    }

    /**
     * The route changed: route navigation ends when no route waypoint is left, else its target
     * follows the (edited) route.
     */
    static void refreshRoute() {
        // Acts only while a route waypoint is being navigated to.
        if (RouteState.activeWaypoint != -1) {
            if (cLib.rtGetLastWpRoute() < 0) {
                RouteState.cancelNavigation();
            } else {
                // Clamps the target to the last remaining waypoint: active waypoint 7 with last
                // index 4 becomes 4.
                RouteState.setTarget(Math.min(RouteState.activeWaypoint, cLib.rtGetLastWpRoute()));
            }
        }
        MainView.refresh();
    }
}
