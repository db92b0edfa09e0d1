/*
 * Loads one GPX document into waypoints, the route and user tracks, through the menus and file
 * browser or directly through GpxLoader.importGpx. The tests then check names, altitudes, list
 * labels and how many lines get drawn. setUp starts Main, empties every store through clear() and
 * writes day.gpx, so each test begins from the same state. load() drives a menu command into the
 * browser and waits for AppState.message, while drawn() counts lines by passing Rec to the track
 * and route drawers. The export test saves, clears, reloads and saves again, and the two files
 * must match byte for byte.
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpxTest {
    Main main;

    /**
     * Holds two waypoints (Mill has no ele element) and a two-point route. It also has a Morning
     * track of two segments with two points each and an Evening track with one two-point segment.
     * &amp; must come back as a plain ampersand.
     */
    static final String GPX = "<?xml version=\"1.0\"?>\n<gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
            + "<metadata><name>Day</name></metadata>"
            + "<wpt lat=\"51.5\" lon=\"-0.1\"><ele>100</ele><name>Home</name><desc>Door &amp; gate</desc></wpt>"
            + "<wpt lat=\"51.501\" lon=\"-0.1\"><name>Mill</name></wpt>"
            + "<rte><name>Walk</name><rtept lat=\"51.5\" lon=\"-0.1\"><name>S1</name></rtept>"
            + "<rtept lat=\"51.502\" lon=\"-0.1\"><name>S2</name></rtept></rte>"
            + "<trk><name>Morning</name><trkseg><trkpt lat=\"51.5\" lon=\"-0.1\"><ele>10</ele></trkpt>"
            + "<trkpt lat=\"51.501\" lon=\"-0.1\"><ele>20</ele></trkpt></trkseg><trkseg>"
            + "<trkpt lat=\"51.502\" lon=\"-0.1\"><ele>30</ele></trkpt><trkpt lat=\"51.503\" lon=\"-0.1\"><ele>40</ele></trkpt></trkseg></trk>"
            + "<trk><name>Evening</name><trkseg><trkpt lat=\"51.5\" lon=\"-0.1\"/><trkpt lat=\"51.5\" lon=\"-0.101\"/></trkseg></trk></gpx>";

    /** Counts the lines drawn. */
    static class Rec extends Canvas {
        int lines;

        public void drawLines(float[] p, int off, int n, Paint paint) {
            // n counts floats, four per line (x1, y1, x2, y2), so n / 4 is the number of lines.
            lines += n / 4;
        }

        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            lines++;
        }
    }

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        clear();
        write("day.gpx", GPX);
    }

    static void clear() {
        cLib.wpDeleteAllWaypoints();
        RouteState.cancelNavigation();
        cLib.rtClearRoute();
        // Track slots are nulled and the count zeroed, so tracks loaded by one test do not survive
        // into the next.
        Arrays.fill(cLib.userTracks, null);
        TrackLog.trackCount = 0;
        MapLoader.map = new MapLoader.MapFile();
        // The centre and screen size are fixed, so onScreen() sees the same viewport in every
        // test.
        AppState.mapCentreX = 179900;
        AppState.mapCentreY = 38500;
        AppState.screenWidth = 480;
        AppState.screenHeight = 800;
        AppState.zoomIndex = AppState.zoomIndexFor(100);
        AppState.showGpxWithTracks = true;
    }

    static String write(String name, String text) throws Exception {
        return StateTest.write(new File(AppState.dataFolder, name), text);
    }

    // picks the file in the browser that the command opens; the message the load shows
    static String load(Main main, int code, String name) throws Exception {
        AppState.message = null;
        RoutesTest.pick(open(main, code, AndroidFileBrowser.class), name);
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time. It
        // returns null if no message arrived.
        for (int i = 0; i < 500 && AppState.message == null; i++) {
            Thread.sleep(10L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AppState.message;
    }

    static int onScreen() {
        // The array of 1002 ints is scratch space for the call; only the returned count is used.
        return cLib.wpScreenWps(new int[1002], AppState.screenWidth, AppState.screenHeight, AppState.mapCentreX,
                AppState.mapCentreY, AppState.getMapScale(), 0, 0, 0);
    }

    static int drawn() {
        Rec c = new Rec();
        TrackLog.drawUserTracks(c, new Paint());
        RouteState.drawRoute(c, new Paint());
        return c.lines;
    }

    @Test
    public void gpxMenuImportsWaypointsRouteAndTracks() throws Exception {
        assertEquals("GPX File Loaded", load(main, 3150, "day.gpx"));
        assertEquals(2, onScreen());
        // Home's 100 m elevation is stored in feet: 100 × 3.2808 = 328.08.
        assertEquals(100 * 3.2808, cLib.wpGetAltitude(0), 1e-9);
        assertEquals("Door & gate", cLib.wpGetDescription(0));
        assertTrue(open(main, 1110, wpList.class).wpLabels[1].contains("Mill"));

        assertEquals("GPX File Loaded", load(main, 3151, "day.gpx"));
        assertEquals("Walk", cLib.rtGetRouteName());
        // Only the route is loaded, and its two points make one line.
        assertEquals(1, drawn());
        rt2List route = open(main, 1125, rt2List.class);
        // Row 1 is S2 numbered 00001, so numbering starts at 0.
        assertEquals("00001 S2", ((TextView) route.getListAdapter().getView(1, null, route.getListView())).getText());

        assertEquals("GPX File Loaded", load(main, 3152, "day.gpx"));
        assertEquals(2, TrackLog.trackCount);
        // The route gives 1 line, Morning 2 (one per segment) and Evening 1, because no line joins
        // Morning's two segments.
        assertEquals(1 + 2 + 1, drawn());
        String[] labels = open(main, 1804, UserTrackList.class).trackLabels;
        // 222 m is two gaps of 0.001 degree of latitude, about 111.2 m each. The jump between the
        // two segments is not counted, or the total would be about 334 m.
        assertTrue(labels[0], labels[0].startsWith("day - Morning [GPX]\n     Length: 222 m  (4 points)"));
        assertTrue(labels[1], labels[1].startsWith("day - Evening [GPX]"));
        assertEquals(2, TrackLog.trackSlots[1]);
    }

    @Test
    public void gpxPickedAsWaypointFileAndAsTrackFile() throws Exception {
        // Picked through the waypoint file command, the same GPX yields only its waypoints, and
        // the message names that kind of file.
        assertEquals("Waypoint File Loaded", load(main, 1237, "day.gpx"));
        assertEquals("Home", cLib.wpGetName(0));
        assertEquals(2, cLib.waypointCount);
        assertEquals("Track File Loaded", load(main, 1300, "day.gpx"));
        assertEquals("Morning", TrackLog.trackTitles[0]);
        assertEquals(1, TrackLog.trackVisible[0]);
        assertEquals(4, cLib.trNumUserTrackPoints(TrackLog.trackPointCounts[0]));
    }

    @Test
    public void exportImportsBackTheSame() throws Exception {
        String day = AppState.dataFolder + "/day.gpx";
        // All three kinds are imported directly, without the browser, so the export has waypoints,
        // route and tracks to write.
        for (int kind = 1; kind <= 3; kind++) GpxLoader.importGpx(day, kind);
        Gpx_Export e = open(main, 3153, Gpx_Export.class);
        ((EditText) e.findViewById(R.id.fe_filename)).setText("back");
        e.findViewById(R.id.fe_save).performClick();
        assertEquals("GPX File Saved - " + AppState.dataFolder + "/back.gpx", AppState.message);

        String first = new String(Files.readAllBytes(new File(AppState.dataFolder + "/back.gpx").toPath()));
        clear();
        for (int code = 3150; code <= 3152; code++) assertEquals("GPX File Loaded", load(main, code, "back.gpx"));
        assertEquals(2, cLib.waypointCount);
        assertEquals("Door & gate", cLib.wpGetDescription(0));
        // Home's altitude gets a 0.5 tolerance because it passes through the file and back. Mill,
        // with no elevation, keeps the -777 marker exactly.
        assertEquals(100 * 3.2808, cLib.wpGetAltitude(0), 0.5);
        assertEquals(-777, cLib.wpGetAltitude(1), 0);
        assertEquals(2, cLib.rtGetRouteNumWp());
        assertEquals("Walk", cLib.rtGetRouteName());
        assertEquals("S2", cLib.rtGetWpName(1));
        assertEquals("Evening", TrackLog.trackTitles[1]);
        assertEquals(1 + 2 + 1, drawn());
        Gpx_Export.writeGpxFile(AppState.dataFolder + "/again.gpx");
        // Saving the reloaded data must reproduce the first export byte for byte.
        assertEquals(first, new String(Files.readAllBytes(new File(AppState.dataFolder + "/again.gpx").toPath())));
    }

    @Test
    public void tooManyWaypointsSaysExceeded() throws Exception {
        while (cLib.waypointCount < cLib.wpMax - 1) cLib.createWaypoint(0, 0, 0, 0, "", 0);
        assertEquals("Number Waypoints Exceeded", load(main, 3150, "day.gpx"));
        assertEquals(cLib.wpMax, cLib.waypointCount);
        assertEquals("Home", cLib.wpGetName(cLib.wpMax - 1));
    }

    @Test
    public void noElevationAndEmptyFile() throws Exception {
        String flat = write("flat.gpx", "<gpx><wpt lat=\"51.5\" lon=\"-0.1\"/><trk><trkseg><trkpt lat=\"51.5\" lon=\"-0.1\"/>"
                + "<trkpt lat=\"51.6\" lon=\"-0.1\"/></trkseg></trk></gpx>");
        // 0 is the success result, as opposed to NOT_READ.
        assertEquals(0, GpxLoader.importGpx(flat, 1));
        assertEquals(0, GpxLoader.importGpx(flat, 3));
        // An unnamed waypoint gets the generated name WP001. A missing elevation becomes -777 for
        // a waypoint and for a track's maximum alike.
        assertEquals("WP001", cLib.wpGetName(0));
        assertEquals(-777, cLib.wpGetAltitude(0), 0);
        assertEquals(-777, cLib.trGetTrackElevMax(TrackLog.trackPointCounts[0]), 0);
        Gpx_Export.writeGpxFile(AppState.dataFolder + "/flat2.gpx");
        // With no elevation anywhere, the export writes no ele element at all.
        assertFalse(new String(Files.readAllBytes(new File(AppState.dataFolder + "/flat2.gpx").toPath())).contains("<ele>"));

        String empty = write("empty.gpx", "");
        for (int kind = 1; kind <= 3; kind++) assertEquals(GpxLoader.NOT_READ, GpxLoader.importGpx(empty, kind));
        // The failed reads leave the one waypoint and one track from flat.gpx in place.
        assertEquals(1, cLib.waypointCount);
        assertEquals(1, TrackLog.trackCount);
        AppState.message = null;
        AndroidFileBrowser.mode = 8;
        AndroidFileBrowser.selectedPath = empty;
        // Run directly on an empty file, the import thread sets no message.
        new GpxImportThread(Robolectric.buildActivity(AndroidFileBrowser.class).get()).run();
        assertNull(AppState.message);
    }
}
