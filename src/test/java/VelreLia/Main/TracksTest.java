/*
 * Checks user tracks, the live track tail, the track log file and the altitude graph. Files are
 * written in the plt layout, and positions go through GpsLocationListener or TrackLog directly.
 * setUp starts Main, empties the track slots, the list and the saved tail, and installs a linear
 * map with 0.00001 degrees per pixel, so pixel positions are predictable. Drawing is checked with
 * Rec, a Canvas that only counts line segments and paths and collects text. The static helpers
 * write plt files, register a loaded slot in TrackLog's parallel arrays by hand, and feed fixes.
 */
package VelreLia.Main;

import static VelreLia.Main.RoutesTest.command;
import static VelreLia.Main.RoutesTest.item;
import static VelreLia.Main.StateTest.open;
import static VelreLia.Main.StateTest.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    Main main;

    /** Records what the track and graph code draws. */
    static class Rec extends Canvas {
        /**
         * lines counts segments: drawLines gets n floats, four per segment. color and width keep
         * only the last drawLines call's paint.
         */
        int lines, paths, color;
        float width;
        List<String> texts = new ArrayList<String>();

        public void drawLines(float[] p, int off, int n, Paint paint) {
            lines += n / 4;
            color = paint.getColor();
            width = paint.getStrokeWidth();
        }

        public void drawPath(Path path, Paint paint) {
            paths++;
        }

        public void drawText(String t, float x, float y, Paint paint) {
            texts.add(t);
        }
    }

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        // Every test starts with no loaded track, no listed track and an empty tail, both in
        // memory and on disk.
        Arrays.fill(cLib.userTracks, null);
        TrackLog.trackCount = 0;
        new File(AppState.dataFolder + "/TrackTail2.ttb").delete();
        TrackLog.resetTrackTail();
        TrackLog.lastDistance = TrackLog.unsetDistance;
        TrackLog.lastTrackTailSaveTime = 0;
        MapLoader.MapFile m = MapLoader.map = new MapLoader.MapFile();
        m.lon0 = 6.99;
        m.lat0 = 51.01;
        // The chained assignment sets latPerY to -0.00001 and lonPerX to 0.00001, so x grows
        // eastward and y southward from lon 6.99, lat 51.01.
        m.lonPerX = -(m.latPerY = -0.00001);
        AppState.screenWidth = 480;
        AppState.screenHeight = 800;
        AppState.zoomIndex = AppState.zoomIndexFor(100);
        AppState.followPosition = false;
        AppState.message = null;
    }

    static String plt(String name, String... points) throws Exception {
        File f = new File(AppState.dataFolder + "/" + name);
        f.getParentFile().mkdirs();
        // Six header lines in CRLF. Each point line is lat,lon,flag,altitude in feet.
        StringBuilder s = new StringBuilder("VelreLia Track Point File Version 2.0\r\nWGS 84\r\nAltitude is in Feet\r\n"
                + "Reserved 3\r\n0,3,16711680,Test,1\r\n0\r\n");
        for (String p : points) s.append(p).append("\r\n");
        Files.write(f.toPath(), s.toString().getBytes());
        return f.getPath();
    }

    static String walk() throws Exception {
        // Three points 0.001 degrees apart going north, about 222 m in all. The altitudes in feet
        // are 100, 200 and 150 m, so the gain is 100 m and the loss 50 m. Only the first point has
        // flag 1.
        return plt("walk.plt", "50.0,8.0,1,328.084", "50.001,8.0,0,656.168", "50.002,8.0,0,492.126");
    }

    static int list(String path, int slot, int visible) {
        // The slot number goes into trackPointCounts, and the tests later pass it to cLib as a
        // slot. trackSlots is always 1 here.
        int i = TrackLog.trackCount++;
        TrackLog.trackPaths[i] = path;
        TrackLog.trackPointCounts[i] = slot;
        TrackLog.trackVisible[i] = visible;
        TrackLog.trackSlots[i] = 1;
        return slot;
    }

    static void fix(double lat, double lon, double alt) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAltitude(alt);
        // Speed 1 is set so each fix carries a speed, as a real fix would.
        l.setSpeed(1f);
        new GpsLocationListener().onLocationChanged(l);
    }

    @Test
    public void pltFromTheBrowserIsDrawnAndListed() throws Exception {
        walk();
        GpxTest.load(main, 1300, "walk.plt");
        assertEquals("Track File Loaded", AppState.message);
        Rec c = new Rec();
        TrackLog.drawUserTracks(c, new Paint());
        // Three points give 2 segments, drawn in blue at 3 * displayScale * 1.7 + 0.5 px.
        assertEquals(2, c.lines);
        assertEquals(Color.BLUE, c.color);
        assertEquals(3 * AppState.displayScale * 1.7f + 0.5f, c.width, 1e-4);
        // The track runs due north, so its length equals the great-circle distance between its
        // ends.
        assertEquals(cLib.CircleDistanceMeters(50, 8, 50.002, 8), cLib.trGetTrackDistance(TrackLog.trackPointCounts[0]), 1e-6);
        String label = open(main, 1804, UserTrackList.class).trackLabels[0];
        assertTrue(label, label.contains("Length: 222 m  (3 points)"));
        assertTrue(label, label.contains("Start: 100 m - End: 150 m\n     Elevation Min: 100 m - Max: 200 m"));
        assertTrue(label, label.contains("Gain: 100 m - Loss: 50.0 m"));
    }

    @Test
    public void userTrackListEditsSavesUnloadsAndShows() throws Exception {
        int slot = list(walk(), cLib.trLoadTrackFile(walk(), 0), 0);
        // A two-point track whose second altitude is -777, listed as visible under a gpx path.
        list(AppState.dataFolder + "/t.gpx", cLib.trAddTrack(new double[] {50, 50.01}, new double[] {8, 8},
                new double[] {100, -777}, null, 2), 1);
        UserTrackList l = open(main, 1804, UserTrackList.class);
        l.contextPosition = 0;
        l.onMenuItemSelected(0, item(1));
        UserTrackEdit e = Robolectric.buildActivity(UserTrackEdit.class, shadowOf(l).getNextStartedActivity()).setup().get();
        e.trackColor = Color.rgb(0x11, 0x22, 0x33);
        e.findViewById(R.id.utc_line_width3).performClick();
        e.findViewById(R.id.ute_save).performClick();
        // Color.rgb(0x11, 0x22, 0x33) is stored as 0x332211: the red byte ends up lowest.
        assertEquals(0x332211, cLib.trGetTrackColor(slot));
        // Loading the file again into a new slot shows that the color and width were written to
        // the file, not only to memory.
        int again = cLib.trLoadTrackFile(TrackLog.trackPaths[0], 0);
        assertEquals(0x332211, cLib.trGetTrackColor(again));
        assertEquals(4, cLib.trGetTrackWidth(again));

        l.selectedIndex = 1;
        l.onMenuItemSelected(0, item(2));
        // Saving the gpx track writes "t - gpx track 1.plt". Its altitude of 100 m reads back as
        // 328.084 ft.
        int back = cLib.trLoadTrackFile(AppState.dataFolder + "/t - gpx track 1.plt", 0);
        assertEquals(2, cLib.trNumUserTrackPoints(back));
        assertEquals(328.084, cLib.trGetUserTrackAlt(back, 0), 1e-6);

        l.selectedIndex = 0;
        l.onMenuItemSelected(0, item(3));
        // Unloading asks first. After OK, one track remains listed and the first slot holds no
        // points.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, TrackLog.trackCount);
        assertEquals(0, cLib.trNumUserTrackPoints(slot));
        l.onMenuItemSelected(0, item(4));
        // Item 4 centres the map on the track's start, (50, 8), rounded to whole pixels.
        assertEquals(Math.round(MapLoader.map.x(50, 8)), AppState.mapCentreX);
    }

    @Test
    public void unloadAllUserTracks() throws Exception {
        int a = list(walk(), cLib.trLoadTrackFile(walk(), 0), 0);
        // The same file loaded twice gets two separate slots, and command 1301 must empty both.
        int b = list(walk(), cLib.trLoadTrackFile(walk(), 0), 0);
        command(1301);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, TrackLog.trackCount);
        assertEquals(0, cLib.trNumUserTrackPoints(a) + cLib.trNumUserTrackPoints(b));
    }

    @Test
    public void tailGrowsIsDrawnSavedLoadsBackAndClears() throws Exception {
        // Eight fixes 0.0003 degrees apart (about 33 m each) make an unbroken tail of 7 segments.
        // Arrows add paths.
        for (int i = 0; i < 8; i++) fix(51.0 + 0.0003 * i, 7.0, 100);
        assertEquals(8, TrackLog.tailCount);
        Rec c = new Rec();
        AppState.showTrackArrows = true;
        TrackLog.drawTrackTail(c, new Paint());
        assertEquals(7, c.lines);
        assertTrue(c.paths > 0);
        command(1802);
        File[] saved = new File(AppState.dataFolder + "/TrackLogs").listFiles();
        int slot = cLib.trLoadTrackFile(saved[0].getPath(), 0);
        // The saved log keeps point 7 at 51 + 7 * 0.0003 = 51.0021, and the altitude of 100 m as
        // 328.1 ft, one decimal.
        assertEquals(51.0021, cLib.trGetUserTrackLat(slot, 7), 1e-9);
        assertEquals(328.1, cLib.trGetUserTrackAlt(slot, 0), 1e-9);
        command(1073);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(AppState.dataFolder + "/TrackTail2.ttb").exists());
        assertEquals(0, TrackLog.tailCount);
    }

    @Test
    public void logTrackToFileOnAndOff() throws Exception {
        // The name is built before logging starts and the file deleted, so the line count starts
        // from a new file.
        File log = new File(TrackLog.buildTrackLogName());
        log.delete();
        command(1072);
        assertEquals("Log Track to File is ON", AppState.message);
        for (int i = 0; i < 3; i++) fix(51.0 + 0.0003 * i, 7.0, 100);
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals("51,7,1,328.1,1,", lines.get(6));
        assertEquals(9, lines.size());
        command(1072);
        fix(51.01, 7.0, 100);
        // With logging off, the fix at 51.01 adds no line.
        assertEquals(9, Files.readAllLines(log.toPath()).size());
        // on again, in a locale whose decimal mark is a comma: numbers are still written with a point
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            command(1072);
            fix(51.0103, 7.0, 100.5);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("51.0103,7,1,329.7,1,", Files.readAllLines(log.toPath()).get(9));
        // per week: one file from Sunday 13 to Saturday 19 December 2026, the 51st week from Sunday
        int mode = AppState.trackLogFileMode;
        AppState.trackLogFileMode = 2;
        for (String day : new String[] {"2026-12-13T12:00:00Z", "2026-12-19T12:00:00Z"}) {
            // Robolectric's SystemClock is moved to each day, and both days must give the same
            // weekly name.
            SystemClock.setCurrentTimeMillis(Instant.parse(day).toEpochMilli());
            assertEquals("TrackLog 2026-W51 " + Translator.translate("weekly") + ".plt", new File(TrackLog.buildTrackLogName()).getName());
        }
        AppState.trackLogFileMode = mode;
    }

    @Test
    public void altitudeGraphDrawsTheTailProfile() throws Exception {
        // Four fixes climbing 30 m each, from 1000 to 1090 m.
        for (int i = 0; i < 4; i++) fix(51.0 + 0.0003 * i, 7.0, 1000 + 30 * i);
        command(1299);
        Rec full = new Rec();
        ProfileGraph.drawMainGraph(full, new Paint());
        // Command 1299 shows the full profile, whose text includes "0". Command 1297 switches to
        // the variation, which has no "0". A second 1299 then turns the graph off.
        assertTrue(full.paths > 0 && full.texts.contains("0"));
        command(1297);
        Rec variation = new Rec();
        ProfileGraph.drawMainGraph(variation, new Paint());
        assertTrue(variation.paths > 0 && !variation.texts.contains("0"));
        command(1299);
        Rec off = new Rec();
        ProfileGraph.drawMainGraph(off, new Paint());
        assertEquals(0, off.paths);
    }

    @Test
    public void loadListAutoLoadFolderAndTailAreThereAfterStart() throws Exception {
        String a = plt("a.plt", "50,8,1,0", "50.1,8,0,0");
        String b = plt("Auto Load Tracks/b.plt", "50,8,1,0");
        // The list skips the ";" comment line and the blank line, then names a.plt, relative to
        // the data folder.
        Files.write(new File(AppState.dataFolder + "/TrackLoadList.txt").toPath(), "; list\r\n\r\na.plt\r\n".getBytes());
        TrackLog.tailLats[2999] = 51;
        TrackLog.tailLons[2999] = 7;
        // Only point 2999 of the saved tail is set. The in-memory copy is then cleared, so the
        // start must bring it back from the file.
        cLib.trSaveTrackTail(TrackLog.tailSegments, TrackLog.tailLats, TrackLog.tailLons, TrackLog.tailAlts, TrackLog.tailSpeeds);
        TrackLog.tailLats[2999] = 0;
        TrackLog.tailCount = 0;
        MainStartTest.start();
        assertEquals(2, TrackLog.trackCount);
        // Tracks from the list come before those from the Auto Load Tracks folder.
        assertEquals(a, TrackLog.trackPaths[0]);
        assertEquals(b, TrackLog.trackPaths[1]);
        assertEquals(51.0, TrackLog.tailLats[2999], 0);
        assertEquals(1, TrackLog.tailCount);
    }

    @Test
    public void rules() throws Exception {
        // 3000-point tail shift: the oldest points go, the newest sits at 2999 and its copy at 3000
        AppState.gpsActive = true;
        // 3005 points about 33 m apart, never a gap. The first five are shifted out: slot 0 holds
        // point 5 and slot 2999 holds point 3004.
        for (int i = 0; i < 3005; i++) TrackLog.addTrackPoint(40.0 + 0.0003 * i, 7.0, 0, 0);
        assertEquals(3000, TrackLog.tailCount);
        assertEquals(40.0 + 0.0003 * 5, TrackLog.tailLats[0], 1e-9);
        assertEquals(40.0 + 0.0003 * 3004, TrackLog.tailLats[2999], 1e-9);
        assertEquals(TrackLog.tailLats[2999], TrackLog.tailLats[3000], 0);
        // a gap over 1500 m flags the next point as a segment start: no line across it
        TrackLog.addTrackPoint(41.0, 7.0, 0, 0);
        assertEquals(1, TrackLog.tailSegments[2999]);
        Rec c = new Rec();
        TrackLog.drawTrackTail(c, new Paint());
        // 3000 points give 2999 segments, and the one into the flagged point is skipped, leaving
        // 2998.
        assertEquals(2998, c.lines);
        // passes: more than fits in one answers above 49999 and the next pass goes on
        String[] pts = new String[1500];
        for (int i = 0; i < pts.length; i++) pts[i] = (50 + 0.0001 * i) + ",8,0,0";
        int slot = cLib.trLoadTrackFile(plt("long.plt", pts), 0);
        // 1500 points need 1499 * 4 = 5996 floats. The buffer holds 4004, so this pass fills it
        // and answers 50000 + 4004 to say more follows. drawUserTracks still draws all 1499
        // segments over the passes.
        assertEquals(50000 + 4004, cLib.trGetUserTrackPoints(true, slot, new float[4004], 0, 0, 0, 0, 0, 0, 0, 1));
        c = new Rec();
        TrackLog.drawUserTracks(c, new Paint());
        assertEquals(1499, c.lines);
        // slots 1 to 98: the next load answers -1
        for (int i = 2; i <= 98; i++) assertEquals(i, cLib.trLoadTrackFile(walk(), 0));
        assertEquals(-1, cLib.trLoadTrackFile(walk(), 0));
    }
}
