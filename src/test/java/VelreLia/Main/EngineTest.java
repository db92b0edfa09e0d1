/*
 * Drives the map engine through its command codes under Robolectric and checks the loaded map
 * name, AppState.message and formatted display fields. The tests write small calibrated maps, page
 * files and elevation tiles into the app's folders before each check. Every test starts from
 * MainStartTest.start() and then resets the static map, index, zoom and GPS state, because that
 * state lives in static fields shared by all tests. Helpers build the inputs: map() writes a PNG
 * plus .MAP pair, page() a panel layout, tile() a 3 x 3 height grid and gps() a position fix.
 * Commands go through cmd(), which adds 1000 to the code.
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.idle;
import static VelreLia.Main.StateTest.next;
import static VelreLia.Main.StateTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    Main main;

    @Before
    public void setUp() throws Exception {
        // The static fields are reset after start(), so whatever startup loads or restores is
        // cleared before each test. Without this, one test's index, loaded map or GPS flags would
        // leak into the next.
        main = MainStartTest.start();
        MapIndexer.indexed = false;
        MapLoader.map = new MapLoader.MapFile();
        AppState.zoomIndex = AppState.zoomIndexFor(100);
        AppState.gpsOn = AppState.gpsFix = AppState.gpsActive = false;
        AppState.checkDetailedMap = false;
    }

    // a 200 x 100 PNG and a .MAP whose corners (0,0) and (200,100) are north/west and south/east
    static String map(String name, double n, double w, double s, double e) throws Exception {
        // Worked pixel size: map("A", 52, 0, 51, 2) spans 1 degree of latitude over 100 rows and 2
        // degrees of longitude over 200 columns, so each pixel is 0.01 degree both ways.
        File png = new File(AppState.mapFolder, name + ".png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The returned string is whatever StateTest.write gives back, and callers pass it straight
        // to MapLoader.open as the .MAP path.
        return write(new File(AppState.mapFolder, name + ".MAP"), "OziExplorer Map Data File Version 2.2\n" + name + "\n"
                + name + ".png\n1 ,Map Code,\nWGS 84\n" + point(0, 0, n, w) + point(200, 100, s, e));
    }

    static String point(int x, int y, double lat, double lon) {
        // The hemisphere letters are always N and E with zero minutes, so callers here give
        // non-negative decimal degrees north and east.
        return "Point01,xy," + x + "," + y + ",in, deg," + lat + ",0,N," + lon + ",0,E, grid, , , ,N\n";
    }

    static void cmd(int code) {
        // Adding 1000 lets the tests write the short command numbers.
        RoutesTest.command(1000 + code);
    }

    static void click(ListActivity a, String item) {
        // Every item whose text starts with the prefix is clicked, not only the first, so a prefix
        // must be unique in the list.
        for (int p = 0; p < a.getListAdapter().getCount(); p++) {
            if (a.getListAdapter().getItem(p).toString().startsWith(item)) {
                a.getListView().performItemClick(null, p, p);
            }
        }
    }

    void pick(String file) throws Exception {
        cmd(205);
        // cmd(205) must open the file browser, which next() then fetches.
        AndroidFileBrowser b = next(main, AndroidFileBrowser.class).get();
        click(b, file);
        // Polls up to 2000 times at 10 ms, about 20 seconds, and runs idle() after each sleep so
        // the main looper can finish the load and close the browser.
        for (int i = 0; i < 2000 && !b.isFinishing(); i++, idle()) Thread.sleep(10);
    }

    @Test
    public void openMapFromBrowserAndAtStart() throws Exception {
        map("A", 52, 0, 51, 2);
        // X.MAP holds no calibration, so picking it later must leave A loaded.
        new FileWriter(new File(AppState.mapFolder, "X.MAP")).append("no map\n").close();
        pick("A.MAP");
        assertEquals("A", cLib.getMapName());
        // The title is read only after two seconds of main looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("A", main.getTitle().toString());
        pick("X.MAP");
        assertEquals("A", cLib.getMapName());
        // Clearing MapLoader.map before each route in checks that the route itself loads A, not a
        // map left over from before.
        MapLoader.map = new MapLoader.MapFile();
        AndroidFileBrowser b = Robolectric.buildActivity(AndroidFileBrowser.class).setup().get();
        AndroidFileBrowser.selectedPath = new File(AppState.mapFolder, "A.MAP").getPath();
        // The load thread is started and joined directly instead of through a click, with
        // selectedPath set beforehand as its input.
        b.loadThread.start();
        b.loadThread.join();
        idle();
        assertEquals("A", cLib.getMapName());
        assertTrue(b.isFinishing());
        MapLoader.map = new MapLoader.MapFile();
        // Even with the stored map path emptied, startup reopens A.
        AppState.mapFilePath = "";
        main = MainStartTest.start();
        assertEquals("A", cLib.getMapName());
        String maps = AppState.mapFolder;
        // The folder and map path now point at a missing directory and are saved. The next start
        // must fall back to the original folder and show the two dialogs in order, which the
        // joined message text checks.
        AppState.mapFolder = maps + "/gone";
        AppState.mapFilePath = maps + "/gone.MAP";
        AppState.saveSettings();
        main = MainStartTest.start();
        assertEquals(maps, AppState.mapFolder);
        String shown = "";
        for (Dialog d : ShadowAlertDialog.getShownDialogs()) shown += ((TextView) d.findViewById(android.R.id.message)).getText() + "|";
        assertTrue(shown.contains("Please change Path in Configuration|" + Translator.missingMapMessage + "|"));
    }

    @Test
    public void indexNumberNextPreviousRecent() throws Exception {
        map("A", 52, 0, 51, 2);
        map("B", 51.6, 0.5, 51.5, 0.7);
        map("C", 51.56, 0.55, 51.55, 0.57);
        cmd(280);
        // After indexing, all three maps are listed.
        assertEquals(3, MapIndexer.maps.size());
        assertEquals("Maps Indexed", AppState.message);
        cmd(166);
        assertEquals("B", cLib.getMapName());
        cmd(232);
        assertEquals("C", cLib.getMapName());
        cmd(232);
        cmd(186);
        assertEquals("C", cLib.getMapName());
        cmd(258);
        assertEquals("A", cLib.getMapName());
        cmd(187);
        assertEquals("C", cLib.getMapName());
        cmd(908);
        click(next(main, MruMapList.class).get(), "B.MAP");
        assertEquals("B", cLib.getMapName());
        // D lies far from the other maps and only appears once the maps are indexed again, which
        // grows the list to 4.
        map("D", 10, 10, 9, 12);
        cmd(303);
        assertEquals(4, MapIndexer.maps.size());
    }

    @Test
    public void zoom() throws Exception {
        // Command 30 cannot move past index 0, and command 31 cannot move past zoomCount - 1.
        AppState.zoomIndex = 0;
        cmd(30);
        assertEquals("No more Zooms available", AppState.message);
        cmd(31);
        assertEquals("Zoom 500", AppState.message);
        // codes[i] and zooms[i] pair up: each command is checked against the zoom its message
        // reports.
        int[] codes = { 100, 101, 102, 104, 106, 108, 109, 127, 128, 32 }, zooms = { 200, 150, 500, 75, 50, 25, 10, 500, 250, 100 };
        for (int i = 0; i < codes.length; i++) {
            cmd(codes[i]);
            // The tiny canvas is enough to run a draw pass between the command and the check.
            AppState.view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            assertEquals("Zoom " + zooms[i], AppState.message);
        }
        AppState.zoomIndex = AppState.zoomCount - 1;
        cmd(31);
        assertEquals("No more Zooms available", AppState.message);
        MapLoader.open(map("A", 52, 0, 51, 2));
        AppState.zoomIndex = AppState.zoomIndexFor(100);
        AppState.gpsOn = AppState.gpsFix = true;
        AppState.gpsLat = 51.5;
        AppState.gpsLon = 1.5;
        cmd(136);
        assertEquals("Zoom 125", AppState.message);
        // Worked centre: on A, longitude 1.5 is (1.5 - 0) / 0.01 = 150 columns east and latitude
        // 51.5 is (52 - 51.5) / 0.01 = 50 rows south. Packing x * 1000 + y gives 150050, which
        // checks both in one equality.
        assertEquals(150 * 1000 + 50, AppState.mapCentreX * 1000 + AppState.mapCentreY);
        cmd(137);
        assertEquals("Zoom 100", AppState.message);
    }

    @Test
    public void mapInformationAndFind() throws Exception {
        map("A", 52, 0, 51, 2);
        map("B", 51.6, 0.5, 51.5, 0.7);
        // C lies inside both A and B, so all three maps cover it.
        MapLoader.open(map("C", 51.56, 0.55, 51.55, 0.57));
        cmd(41);
        Activity info = next(main, MapInformation.class).get();
        ScrollView scroll = (ScrollView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        // Worked scale: C spans 0.02 degree of longitude over 200 pixels, which is 0.0001 degree a
        // pixel, and 0.0001 × 111195 m × cos 51.56° ≈ 6.91 m.
        assertTrue(text.contains("200 x 100 pixels\nScale: 6.91 m/pixel"));
        assertTrue(text.contains("Top Left: N 51.56000\u00b0 E 0.55000\u00b0"));
        cmd(40);
        ListActivity find = next(main, MapFind.class).get();
        assertEquals(3, find.getListAdapter().getCount());
        // Maps are listed finest first. A's 692.2 is 0.01 × 111195 × cos 51.5°, taken at A's
        // middle latitude; at its 52° edge it would be 684.6.
        assertEquals("3 C (6.9 m/pixel)", find.getListAdapter().getItem(0));
        assertEquals("1 A (692.2 m/pixel)", find.getListAdapter().getItem(2));
        click(find, "1 A");
        assertEquals("A", cLib.getMapName());
    }

    @Test
    public void moreDetailedMap() throws Exception {
        map("B", 51.6, 0.5, 51.5, 0.7);
        // The fix at 51.55, 0.6 lies inside both A and B. B has 0.001 degree a pixel against A's
        // 0.01, so it is the more detailed map.
        MapLoader.open(map("A", 52, 0, 51, 2));
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(51.55);
        fix.setLongitude(0.6);
        // With the check off, a fix inside a finer map keeps A loaded.
        new GpsLocationListener().onLocationChanged(fix);
        assertEquals("A", cLib.getMapName());
        cmd(44);
        assertEquals("Check for more detailed map is ON", AppState.message);
        // The same fix, once command 44 switches the check on, changes the map to B.
        new GpsLocationListener().onLocationChanged(fix);
        assertEquals("B", cLib.getMapName());
    }

    // a page whose panel k shows display code codes[k]
    static void page(int... codes) throws Exception {
        // Each code becomes one Panel line, so panel k shows codes[k] and f(k) reads it back.
        File f = new File(AppState.dataFolder, "engine.PA1");
        try (FileWriter o = new FileWriter(f)) {
            o.write("Page,Engine\n");
            for (int c : codes) o.write("Panel," + c + ",meters,0,Auto,10,10,0\n");
        }
        cLib.pgLoadPageFile(f.getPath(), false);
        TrackLogger.page = 1;
    }

    static String f(int key) {
        // trim lets expected strings ignore leading and trailing spaces.
        return DisplayFormatter.formatField(key).trim();
    }

    static void gps(double lat, double lon) {
        AppState.gpsActive = AppState.followPosition = true;
        // Both the working and the WGS 84 copies are set, so fields reading either one see the
        // same position.
        AppState.gpsLat = AppState.gpsLatWgs84 = lat;
        AppState.gpsLon = AppState.gpsLonWgs84 = lon;
    }

    // heights 3 x 3, the first row on the north edge
    static void tile(String name, int... h) throws Exception {
        new File(cLib.srtmFolder()).mkdirs();
        // DataOutputStream writes each height as a big-endian 16-bit value, row after row, nine
        // values for a 3 x 3 grid.
        try (java.io.DataOutputStream o = new java.io.DataOutputStream(new FileOutputStream(new File(cLib.srtmFolder(), name)))) {
            for (int v : h) o.writeShort(v);
        }
    }

    @Test
    public void positionSunMagneticSrtmFields() throws Exception {
        SystemClock.setCurrentTimeMillis(1718971200000L); // 21 June 2024 12:00 UTC
        page(155, 156, 166, 167, 199, 204, 181, 182, 187, 30);
        gps(38.889484, -77.035278); // Washington Monument: MGRS 18S UJ 234 064
        AppState.positionFormat = 2;
        AppState.gpsAltitude = 200;
        tile("N38W078.hgt", 0, 100, 200, 0, 100, 200, 0, 100, 200);
        // Every tile row is 0, 100, 200 from west to east, so only longitude matters. -77.035278
        // is 0.964722 of the way across, or 1.929 sample steps, giving a height of 192.9. The 7.1
        // field agrees with 200 - 192.9 against the GPS altitude, and the last field is the tile
        // file name.
        String[] want = { "N 38\u00b053'22.1\"", "W 77\u00b002'07.0\"", "18S UJ 234 064", "234 064", "7.1", "N38W078.hgt" };
        for (int k = 0; k < want.length; k++) assertEquals(want[k], f(k));
        gps(51.5074, -0.1278); // London: sunrise 04:43 and sunset 21:21 BST, no astronomical night
        // Both prefixes are one hour earlier than the times in the comment, with 20:21 showing as
        // 8:21.
        assertTrue(f(6).startsWith("3:43:"));
        assertTrue(f(7).startsWith("8:21:"));
        // With no astronomical night, the sun field gives the Translator message instead of a
        // time.
        assertEquals(Translator.msgSunEventPlus, f(8));
        gps(40.015, -105.2705); // Boulder: 7.8 degrees east (NOAA, 2024)
        assertEquals("7.8", f(9));
    }

    @Test
    public void rules() throws Exception {
        MapLoader.open(map("A", 52, 0, 51, 2));
        // xy2Lat(0, 0) is the north edge, 52, and xy2Lon(200, 100) is the east edge, 2, so the sum
        // is 54.
        assertEquals(52 + 2, cLib.xy2Lat(0, 0) + cLib.xy2Lon(200, 100), 1e-9);
        // Converting pixel 37, 81 to latitude and longitude and back must return the same pixel.
        assertEquals(37, cLib.LatLon2x(cLib.xy2Lat(37, 81), cLib.xy2Lon(37, 81)));
        assertEquals(81, cLib.LatLon2y(cLib.xy2Lat(37, 81), cLib.xy2Lon(37, 81)));
        // One degree of latitude is about 111195 m, which is 6371 km times pi / 180.
        assertEquals(111195, cLib.CircleDistanceMeters(51, 0, 52, 0), 1);
        assertEquals(343.5, cLib.CircleDistanceMeters(51.5074, -0.1278, 48.8566, 2.3522) / 1000, 1);
        assertEquals(60.2, cLib.CircleBearing(35, 45, 35, 135), 0.1);
        // Two points on the same meridian, the second to the south, give a bearing of exactly 180.
        assertEquals(180, cLib.CircleBearing(1, 5, 0, 5), 1e-9);
        // Snyder, Map Projections: A Working Manual, UTM example (Clarke 1866)
        AppState.displayDatum = cLib.datumIndex("NAD27 CONUS");
        double[] u = cLib.utm(40.5, -73.5);
        // displayDatum goes back to 0 at once, so later conversions in this test use the default
        // datum.
        AppState.displayDatum = 0;
        // The expected array holds the zone, the easting and the northing in metres, each within
        // 0.5.
        assertArrayEquals(new double[] { 18, 627106.5, 4484124.4 }, u, 0.5);
        // the Airy meridian (OSGB 36) lies 102 m west of the WGS 84 meridian
        assertEquals(-0.00147, cLib.convertDatum(51.4778, 0, cLib.datumIndex("Ord Srvy Grt Britn"), 0)[1], 0.0002);
        // -32768 in every sample marks the whole tile as void.
        tile("N10E010.hgt", -32768, -32768, -32768, -32768, -32768, -32768, -32768, -32768, -32768); // voids
        page(198);
        gps(10.5, 10.5);
        assertEquals(Translator.msgNoElevation, f(0));
        gps(11.5, 10.5); // no tile
        // Outside any tile, the field is empty rather than showing the no-elevation message.
        assertEquals("", f(0));
    }
}
