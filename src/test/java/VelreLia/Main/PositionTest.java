/*
 * Feeds simulated GPS fixes, GNSS status, sensor events and broadcast locations into Main, then
 * checks the AppState values derived from them. setUp grants location permission and adds the
 * accelerometer and magnetic sensors before Main starts. It then sets the running statistics to
 * -777.0 or 0 and turns tracking off. fix() moves a shared clock 2 s ahead per call and idles the
 * main looper, so the listener has run before any assertion and speeds and distances come from
 * consistent times.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PositionTest {
    private Main main;
    private long time = 1700000000000L;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Permissions and sensors are set up before start() so Main can register for them while it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        main = MainStartTest.start();
        AppState.followPosition = false;
        // Fixed start values make the numbers below depend only on the fixes each test sends.
        AppState.lastLat = AppState.lastLon = -777.0;
        AppState.averageSpeed = AppState.maxSpeed = AppState.maxAltitude = AppState.minAltitude = -777.0;
        AppState.odometer1 = AppState.odometer2 = AppState.odometer3 = AppState.tripDistance = 0.0;
        AppState.box1Enabled = AppState.box2Enabled = AppState.box3Enabled = true;
        // Zeroed so the counter check in the rules test starts from nothing.
        Main.locationTicks = 0L;
    }

    private void fix(double lat, double lon, Double alt, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        if (alt != null) l.setAltitude(alt);
        l.setSpeed(speed);
        l.setBearing(45f);
        l.setAccuracy(5f);
        // Each fix is 2 s after the last. Elapsed realtime uses the same clock in nanoseconds.
        l.setTime(time += 2000L);
        l.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf(Main.locationManager).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixesMoveThePositionAndTheDerivedValues() {
        // Three fixes 0.001° of latitude apart, about 111.2 m each, give an odometer of 222.4 m.
        // Speeds 10, 20 and 30 average 20. Altitudes 100, 130 and 120 give max 130 and min 100,
        // and the last step of −10 m in 2 s gives a vertical speed of −5 and a sink rate of 5.
        fix(51.0, 7.0, 100.0, 10f);
        fix(51.001, 7.0, 130.0, 20f);
        fix(51.002, 7.0, 120.0, 30f);
        assertEquals(51.002, AppState.gpsLatWgs84, 1e-9);
        // gpsLatWgs84 keeps the raw latitude, while gpsLat is converted to the map datum by
        // cLib.latWGS842Map.
        assertEquals(cLib.latWGS842Map(51.002, 7.0), AppState.gpsLat, 1e-9);
        assertEquals(120.0, AppState.gpsAltitude, 1e-9);
        assertEquals(30.0, AppState.gpsSpeed, 1e-6);
        assertEquals(45.0, AppState.gpsHeading, 1e-6);
        assertEquals(20.0, AppState.averageSpeed, 1e-6);
        assertEquals(30.0, LiveDataHub.getSpeed(), 1e-6);
        assertEquals(130.0, AppState.maxAltitude, 1e-9);
        assertEquals(100.0, AppState.minAltitude, 1e-9);
        assertEquals(-5.0, AppState.verticalSpeed, 1e-9);
        assertEquals(5.0, AppState.sinkRate, 1e-9);
        assertEquals(222.4, AppState.odometer1, 0.5);
        assertEquals(AppState.odometer1, AppState.tripDistance, 1e-9);
        assertTrue(AppState.gpsFix);
        assertEquals(51.002, AppState.lastLat, 1e-9);
    }

    @Test
    public void magneticHeadingTakesTheVariationAtThePosition() throws Exception {
        fix(51.0, 7.0, 100.0, 10f);
        // With bearingUnits 1, field 115 must include the magnetic variation at the fix, so the
        // 45° bearing may not read 045.
        AppState.bearingUnits = 1;
        AppState.followPosition = true;
        DisplayFormatter.updateWgs84Position();
        String here = StateTest.field(115);
        // a field before it leaves another position behind: the goto point's sunset
        AppState.gotoLat = -45.0;
        AppState.gotoLon = 170.0;
        // Working out the sun time for a far goto point must leave field 115 unchanged, still
        // using the variation at the fix.
        DisplayFormatter.formatSunTime(1, 0, 0, 2);
        String after = StateTest.field(115);
        AppState.bearingUnits = 0;
        assertFalse(here, here.startsWith("045"));
        assertEquals(here, after);
    }

    @Test
    public void trackingOnKeepsTheMapCentredOffLeavesIt() {
        // With tracking off, a fix leaves mapCentreX at 5. Command 1132 turns tracking on, and the
        // next fix centres the map on the rounded map pixel of the position.
        AppState.mapCentreX = 5;
        fix(10.0, 20.0, 0.0, 0f);
        assertEquals(5, AppState.mapCentreX);
        CommandDispatcher.dispatchCommand(-1, 1132);
        assertTrue(AppState.followPosition);
        fix(10.5, 20.5, 0.0, 0f);
        assertEquals(Math.round(MapLoader.map.x(AppState.gpsLat, AppState.gpsLon)), AppState.mapCentreX);
        assertEquals(Math.round(MapLoader.map.y(AppState.gpsLat, AppState.gpsLon)), AppState.mapCentreY);
    }

    @Test
    public void satelliteStatusFillsTheSatelliteDisplay() {
        // Reports two GPS satellites, svids 5 and 17, with only the first used in the fix. Slots
        // past the reported count stay null.
        shadowOf(Main.locationManager).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30f, 35f, 120f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 17, 30f, 35f, 120f, true, true, false, false, 0f, false, 0f)
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, SatelliteData.satellites[0].svid);
        assertEquals(35f, SatelliteData.satellites[1].elevation, 1e-3);
        assertTrue(SatelliteData.usedInFix[0]);
        assertFalse(SatelliteData.usedInFix[1]);
        assertNull(SatelliteData.satellites[2]);
        boolean shown = AppState.showSatellites;
        // Command 1210 flips showSatellites.
        CommandDispatcher.dispatchCommand(-1, 1210);
        assertEquals(!shown, AppState.showSatellites);
    }

    @Test
    public void sensorsGiveCompassHeadingAndAcceleration() {
        SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        AppState.accelMax = -777.0;
        // With gravity along z and the field along −x and −z, the azimuth comes out at about 90°.
        // magneticHeading must be within 30° of that, allowing for wrap. The acceleration
        // magnitude of 9.81 becomes both the current and the max, since the max started at −777.0.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0f, 0f, 9.81f }).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] { -20f, 0f, -40f }).build());
        assertEquals(90.0, main.azimuth, 0.5);
        double heading = AppState.magneticHeading - 90.0;
        assertTrue(Math.abs(heading) < 30.0 || heading < -330.0);
        assertEquals(9.81, AppState.accelCurrent, 1e-3);
        assertEquals(9.81, AppState.accelMax, 1e-3);
    }

    @Test
    public void runInBackgroundStartsTheServiceAndBroadcastFixesArrive() {
        // Command 1305 starts Gps_Service. It runs in the foreground with a notification titled
        // VelreLia, and its LocalBinder returns the same service.
        CommandDispatcher.dispatchCommand(-1, 1305);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(Gps_Service.class.getName(), started.getComponent().getClassName());
        Gps_Service service = Robolectric.buildService(Gps_Service.class, started).create().get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("VelreLia", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(((LocalBinder) service.onBind(started)).getService() == service);

        Location l = new Location("remote");
        l.setLatitude(-33.5);
        l.setLongitude(151.25);
        // The service's fixes arrive as a LOCATION broadcast carrying the Location in a LOCATION
        // extra, and they set the WGS84 position just as a direct fix does.
        main.sendBroadcast(new Intent("LOCATION").putExtra("LOCATION", l));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-33.5, AppState.gpsLatWgs84, 1e-9);
        assertEquals(151.25, AppState.gpsLonWgs84, 1e-9);
    }

    @Test
    public void locationOffDialogOpensTheLocationSettings() {
        // With location off, restarting the GPS source shows a dialog whose positive button asks
        // for the system location settings for a result.
        shadowOf(Main.locationManager).setLocationEnabled(false);
        MapUtils.restartGpsSource();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void rulesNoAltitudeOdometerSwitchAndFixCounterWrap() {
        // A fix without altitude sets gpsAltitude to −777.0, while max and min keep the last real
        // altitude, 300.
        fix(40.0, 0.0, 300.0, 5f);
        fix(40.001, 0.0, null, 5f);
        assertEquals(-777.0, AppState.gpsAltitude, 0.0);
        assertEquals(300.0, AppState.maxAltitude, 0.0);
        assertEquals(300.0, AppState.minAltitude, 0.0);

        // With box 2 off, odometer 2 stands still while odometer 1 keeps adding: two 0.001° steps
        // make 222.4 m.
        AppState.box2Enabled = false;
        double odo2 = AppState.odometer2;
        fix(40.002, 0.0, null, 5f);
        assertEquals(odo2, AppState.odometer2, 0.0);
        assertEquals(222.4, AppState.odometer1, 0.5);

        // After runCommandDialog(112) the average starts afresh, so a single fix at 9 gives an
        // average of 9.
        AppState.runCommandDialog(112);
        fix(40.002, 0.0, null, 9f);
        assertEquals(9.0, AppState.averageSpeed, 1e-6);

        Main.locationTicks = 0L;
        // The fix counter reaches 120 after 120 fixes, and the next fix wraps it to 0.
        for (int i = 0; i < 120; i++) {
            fix(40.0, 0.0, null, 0f);
        }
        assertEquals(120L, Main.locationTicks);
        fix(40.0, 0.0, null, 0f);
        assertEquals(0L, Main.locationTicks);
    }

    /** Picks a Position Format in cfg_general, opened from the Configuration Menu, and presses OK. */
    private void positionFormat(int format) {
        // Spinner 0 of the position-format dialog holds the formats. Index 3 turns utmEnabled on
        // and index 0 turns it off.
        StateTest.pick(StateTest.menu(main, 1151), "General Settings");
        cfg_general g = StateTest.next(main, cfg_general.class).get();
        g.findViewById(R.id.gen_position_format).performClick();
        g.dialog.spinners[0].setSelection(format);
        g.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** UTM runs the licence check; after the notice's OK, fixes no longer update the map. */
    @Test
    public void utmFormatRunsTheLicenceCheckWhoseNoticeStopsPositionUpdates() throws Exception {
        positionFormat(3);
        assertTrue(AppState.utmEnabled && MainView.utmDialogShowing);
        // Once the notice is accepted, fixes still update the WGS84 position but no longer set
        // locationReady or gpsFix.
        StateTest.press(AlertDialog.BUTTON_POSITIVE);
        AppState.gpsFix = false;
        fix(51.0, 7.0, 100.0, 10f);
        assertEquals(51.0, AppState.gpsLatWgs84, 1e-9);
        assertFalse(AppState.locationReady || AppState.gpsFix);
        // menu lines added by the user can't undo the check
        File menu = new File(AppState.appFolder, "Waypoints Menu/Waypoints Menu.dat");
        String lines = new String(Files.readAllBytes(menu.toPath()));
        // Lines added by hand that try to toggle locationReady or utmEnabled are rejected as
        // unknown commands, so both keep the values the check left.
        StateTest.write(menu, lines + "\nResume Fixes,toggle:locationReady\nUTM Off,toggle:utmEnabled\n");
        StateTest.pick(StateTest.menu(main, 1903), "Resume Fixes");
        assertEquals("Unknown menu command toggle:locationReady", AppState.message);
        StateTest.pick(StateTest.menu(main, 1903), "UTM Off");
        assertEquals("Unknown menu command toggle:utmEnabled", AppState.message);
        assertTrue(AppState.utmEnabled && !AppState.locationReady);
        // a restart with UTM still chosen runs the check again
        main = StateTest.restart();
        assertTrue(MainView.utmDialogShowing);
        StateTest.press(AlertDialog.BUTTON_POSITIVE);
        // Choosing format 0 turns UTM off. After the next restart no notice appears and fixes set
        // gpsFix again, because start() sets locationReady true.
        positionFormat(0);
        assertFalse(AppState.utmEnabled || MainView.utmDialogShowing);
        main = StateTest.restart();
        assertFalse(MainView.utmDialogShowing);
        fix(51.0, 7.0, 100.0, 10f);
        assertTrue(AppState.gpsFix);
    }
}
