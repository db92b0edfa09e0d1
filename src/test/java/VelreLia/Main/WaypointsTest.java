/*
 * Checks the waypoint store in cLib through the app's commands, lists, dialogs and drawing. The
 * checks cover loading and exporting wpt files, editing, deleting, creating at the GPS position,
 * the proximity alarm and the store's limit. setUp starts Main and clears the store, so every test
 * begins empty with GPS off. The line helper writes one record whose fields other than name and
 * position are fixed, and wpt writes the file header and records. Tests then read fields back
 * through cLib's getters to check what survived.
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.open;
import static VelreLia.Main.StateTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WaypointsTest {

    Main main;

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        // no waypoints; the blank calibration: lon -0.1, lat 51.5 at the centre of a 480 x 800 screen
        GpxTest.clear();
        AppState.gpsOn = false;
        AppState.message = null;
    }

    static String line(String name, double lat, double lon) {
        // Fixed fields include date 45000.25, symbol 7, colors 255 and 65535, proximity 100,
        // altitude 328 and bell.wav as the proximity sound. The Ñ in the description reads back as
        // a comma, so "Door, left".
        return "1," + name + "," + lat + "," + lon + ",45000.2500000,7,1,3,255,65535,Door\u00d1 left,0,0,100,328,6,0,17,0,2,2,,"
                + AppState.dataFolder + "/bell.wav";
    }

    static void wpt(String name, String... lines) throws Exception {
        FileWriter out = new FileWriter(AppState.dataFolder + "/" + name);
        // Four header lines, then one record per line, each ended by CRLF.
        out.write("OziExplorer Waypoint File Version 1.1\r\nWGS 84\r\nReserved 2\r\nReserved 3\r\n");
        for (String l : lines) out.write(l + "\r\n");
        out.close();
    }

    @Test
    public void wptFileFromTheBrowserShowsOnTheMapAndInTheList() throws Exception {
        wpt("load.wpt", line("Home", 51.5, -0.1), line("Mill", 51.501, -0.1));
        GpxTest.load(main, 1237, "load.wpt");
        assertEquals("Waypoint File Loaded", AppState.message);
        int[] onScreen = new int[1002];
        // Home sits at the screen centre and Mill 0.001 degrees north, so both are counted and
        // their indices fill onScreen in store order.
        assertEquals(2, cLib.wpScreenWps(onScreen, AppState.screenWidth, AppState.screenHeight, AppState.mapCentreX,
                AppState.mapCentreY, AppState.getMapScale(), 0, 0, 0));
        assertEquals("Mill", cLib.wpGetName(onScreen[1]));
        // Drawing is only required not to throw.
        WaypointRenderer.drawWaypoints(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), new Paint());
        assertTrue(open(main, 1110, wpList.class).getListAdapter().getItem(0).toString().contains("Home"));

        while (cLib.waypointCount < cLib.wpMax - 1) cLib.createWaypoint(0, 0, 0, 0, "", 0);
        GpxTest.load(main, 1237, "load.wpt");
        assertEquals("Number Waypoints Exceeded", AppState.message);
        assertEquals(cLib.wpMax, cLib.waypointCount);
    }

    @Test
    public void listsOfferShowEditDeleteAndNavigate() throws Exception {
        cLib.createWaypoint(52.0, 1.0, -777, 0, "Far", 0);
        cLib.createWaypoint(51.5, -0.1, -777, 0, "Near", 0);
        assertTrue(open(main, 1110, wpList.class).wpLabels[0].contains("Far"));
        // List 1110 shows Far first, while lists 537 and 1803 show Near first.
        assertTrue(open(main, 537, wpList.class).wpLabels[0].contains("Near"));
        wpList list = open(main, 1803, wpList.class);
        assertTrue(list.wpLabels[0].contains("Near"));

        // selectedIndex 0 acts on store entry 0, Far, even though label 0 of this list is Near.
        // The map centres on latitude 52.0 and navigation goes to Far.
        list.selectedIndex = 0;
        list.onMenuItemSelected(0, new RoboMenuItem(1));
        assertEquals(52.0, cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY), 0.001);
        list.onMenuItemSelected(0, new RoboMenuItem(4));
        assertTrue(AppState.navigating);
        assertEquals("Far", AppState.gotoName);

        list.onMenuItemSelected(0, new RoboMenuItem(2));
        list.nameEdit.setText("Moved");
        list.latEdit.setText("52.5");
        // The edit dialog writes its name and latitude fields into entry 0 on OK.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Moved", cLib.wpGetName(0));
        assertEquals(52.5, cLib.wpGetLat(0), 1e-9);

        list.onMenuItemSelected(0, new RoboMenuItem(3));
        press(DialogInterface.BUTTON_POSITIVE);
        // After the delete, Near moves down to index 0.
        assertEquals(1, cLib.waypointCount);
        assertEquals(0, cLib.wpGetWpNumberFromName("Near"));
    }

    @Test
    public void exportThenLoadBackFromTheSetListGivesTheSameFields() throws Exception {
        wpt("in.wpt", line("Home\u00d1 Sweet", 51.5, -0.1));
        // The import answers 0 for this one-record file.
        assertEquals(0, cLib.wpImportWpFile(AppState.dataFolder + "/in.wpt"));
        wpExport export = open(main, 1122, wpExport.class);
        export.nameEdit.setText("out");
        export.findViewById(R.id.fe_save).performClick();
        cLib.wpDeleteAllWaypoints();

        wpSetList sets = open(main, 1228, wpSetList.class);
        EngineTest.click(sets, "out.wpt");
        assertEquals("Waypoint File Loaded", AppState.message);
        assertEquals(1, cLib.waypointCount);
        // The Ñ in the file's name field reads back as a comma. The colors come back byte-swapped:
        // 255 becomes 0xFF0000 and 65535 becomes 0xFFFF00.
        assertEquals("Home, Sweet", cLib.wpGetName(0));
        assertEquals(51.5, cLib.wpGetLat(0), 1e-6);
        assertEquals(-0.1, cLib.wpGetLon(0), 1e-6);
        assertEquals(45000.25, cLib.wpGetDate(0), 1e-7);
        assertEquals(7, cLib.wpGetSymbol(0));
        assertEquals(0xFF0000, cLib.wpGetForeColor(0));
        assertEquals(0xFFFF00, cLib.wpGetBackColor(0));
        assertEquals("Door, left", cLib.wpGetDescription(0));
        assertEquals(100.0, cLib.wpGetProximity(0), 0);
        assertEquals(328.0, cLib.wpGetAltitude(0), 0);
        assertEquals(2, cLib.wpGetProximityTime(0));
        assertEquals(AppState.dataFolder + "/bell.wav", cLib.wpGetProximityFile(0));
    }

    @Test
    public void deleteAllAsksFirstAndClearDoesNot() throws Exception {
        cLib.createWaypoint(51.5, -0.1, -777, 0, "A", 0);
        CommandDispatcher.dispatchCommand(-1, 1123);
        // Command 1123 asks first, and Cancel keeps the waypoint. Command 1070 clears at once,
        // with no dialog.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, cLib.waypointCount);
        CommandDispatcher.dispatchCommand(-1, 1123);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, cLib.waypointCount);

        cLib.createWaypoint(51.5, -0.1, -777, 0, "A", 0);
        CommandDispatcher.dispatchCommand(-1, 1070);
        assertEquals(0, cLib.waypointCount);
    }

    @Test
    public void createAtPositionFromTheMenuCode() throws Exception {
        AppState.gpsOn = true;
        AppState.followPosition = true;
        AppState.gpsLat = 51.6;
        AppState.gpsLon = -0.2;
        AppState.gpsAltitude = 100;
        CommandDispatcher.dispatchCommand(-1, 1071);
        assertEquals("Waypoint Created", AppState.message);
        assertEquals("WP001", cLib.wpGetName(0));
        assertEquals(51.6, cLib.wpGetLat(0), 0);
        // The first waypoint is named WP001, and its altitude of 100 m is stored as 328.08 ft.
        assertEquals(328.08, cLib.wpGetAltitude(0), 0.001);
        // from the names list: NamesTest; from an SMS: SmsNetworkTest (both through this store)
    }

    /** The alarm switched on and off from its Waypoints Menu line. */
    @Test
    public void proximityEnteredOnceAndAgainAfterLeaving() throws Exception {
        // The static SoundPool is read by reflection so its shadow can report which paths were
        // played.
        Field f = SoundPlayer.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        SoundPool pool = (SoundPool) f.get(null);
        // An empty bell.wav is enough, since only the played path is checked.
        new File(AppState.dataFolder + "/bell.wav").createNewFile();
        wpt("bell.wpt", line("Bell", 51.5, -0.1));
        MapLoader.map.datum = 4; // a map not in WGS 84: the fix is compared in the map's datum
        cLib.wpImportWpFile(AppState.dataFolder + "/bell.wpt");
        StateTest.pick(StateTest.menu(main, 1903), "Proximity Alarm");
        // 51.51 is about 1.1 km north, well outside the proximity of 100. 51.5005 is about 55 m
        // away, inside. The alarm fires on entering: not again at 51.5 while still inside, again
        // after leaving, and not at all once switched off at step 5.
        double[] lats = { 51.51, 51.5005, 51.5, 51.51, 51.5, 51.51, 51.5 };
        boolean[] entered = { false, true, false, false, true, false, false };
        for (int i = 0; i < lats.length; i++) {
            // switched off from the same menu line: entering again plays and says nothing
            if (i == 5) StateTest.pick(StateTest.menu(main, 1903), "Proximity Alarm");
            AppState.message = null;
            shadowOf(pool).clearPlayed();
            AppState.gpsLatWgs84 = lats[i];
            AppState.gpsLonWgs84 = -0.1;
            LocationProcessor.process(99, null, 0, 0, 0, 0, 0, 0, 0);
            assertEquals(entered[i], shadowOf(pool).wasPathPlayed(AppState.dataFolder + "/bell.wav"));
            if (entered[i]) assertEquals("Proximity entered for waypoint Bell", AppState.message);
            else assertNull(AppState.message);
        }
    }

    @Test
    public void storeFullAndNameLookup() throws Exception {
        // The store takes wpMax waypoints at indices 0 to wpMax - 1. The next one gets -1, and
        // creating at the position then reports the limit.
        for (int i = 0; i < cLib.wpMax; i++) assertEquals(i, cLib.createWaypoint(51.5, -0.1, -777, 0, "W" + i, 0));
        assertEquals(-1, cLib.createWaypoint(51.5, -0.1, -777, 0, "X", 0));
        WaypointRenderer.createWaypointAtPosition();
        assertEquals("Number Waypoints Exceeded", AppState.message);

        // Lookup by name is case-sensitive. Deleting entry 0 moves later entries down one, so W500
        // is found at 499.
        assertEquals(500, cLib.wpGetWpNumberFromName("W500"));
        assertEquals(-1, cLib.wpGetWpNumberFromName("w500"));
        cLib.wpDeleteWaypoint(0);
        assertEquals(499, cLib.wpGetWpNumberFromName("W500"));
        assertEquals(-1, cLib.wpGetWpNumberFromName("W0"));
    }
}
