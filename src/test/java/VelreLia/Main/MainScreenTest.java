/*
 * Renders the main map view into bitmaps over a 400 x 400 test map, using Robolectric's native
 * graphics. The tests check where each layer lands, that toggles and steps change the drawing and
 * the window, and how range rings, rotation, perspective and drawing stops behave. setUp resets
 * settings, waypoints, route and tracks, opens the test map at zoom 100 and puts a GPS fix at
 * 50.95 N 0.9 W, which is the map's middle. sx and sy turn a position into the screen pixel where
 * render() shows it. Recorder counts shapes instead of drawing them.
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.idle;
import static VelreLia.Main.StateTest.write;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    Main main;

    /** A 400 x 400 map from 51N 1W (top left) to 50.9N 0.8W: 0.0005 degrees of longitude and 0.00025 of latitude a pixel. */
    static void openTestMap() throws Exception {
        File dir = new File(AppState.mapFolder);
        dir.mkdirs();
        Bitmap image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(200, 230, 200));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "test.png"))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The corners are given in degrees and minutes: 50 54 N and 0 48 W are 50.9 and 0.8
        // degrees.
        write(new File(dir, "test.map"), "OziExplorer Map Data File Version 2.2\nTest Map\ntest.png\n1 ,Map Code,\nWGS 84,WGS 84\n"
                + "Point01,xy,0,0,in,deg,51,0,N,1,0,W\nPoint02,xy,400,400,in,deg,50,54,N,0,48,W\nIWH,Map Image Width/Height,400,400\n");
        assertTrue(MapLoader.open(new File(dir, "test.map").getPath()));
        AppState.zoomIndex = AppState.zoomIndexFor(100);
    }

    static int sx(double lon) {
        // Assumes the map's middle pixel, 200, sits at the screen centre at zoom 100. Worked:
        // sx(-0.9) = centre + 0.1 / 0.0005 - 200 = centre, so the fix lands there.
        return AppState.screenCentreX + (int) Math.round((lon + 1) / 0.0005) - 200;
    }

    static int sy(double lat) {
        return AppState.screenCentreY + (int) Math.round((51 - lat) / 0.00025) - 200;
    }

    static Bitmap render() {
        AppState.message = null;
        // The bitmap matches the view's own size, so pixel positions from sx and sy line up with
        // it.
        Bitmap b = Bitmap.createBitmap(AppState.view.getWidth(), AppState.view.getHeight(), Bitmap.Config.ARGB_8888);
        AppState.view.draw(new Canvas(b));
        return b;
    }

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        AppState.resetSettings();
        AppState.mapRotation = 0;
        cLib.wpDeleteAllWaypoints();
        cLib.rtClearRoute();
        // Track slots 1 to 98 are cleared, so no track from an earlier test is drawn.
        for (int slot = 1; slot < 99; slot++) cLib.trClearTrack(slot);
        openTestMap();
        cLib.pgLoadPageFile("none", false);
        AppState.gpsOn = true;
        AppState.gpsFix = true;
        AppState.gpsLat = 50.95;
        AppState.gpsLon = -0.9;
        AppState.gpsHeading = -777;
    }

    @Test
    public void allLayersAreDrawnWhereTheirPositionsAre() throws Exception {
        // The before image has no fix, so the position marker is one of the differences checked.
        AppState.gpsFix = false;
        Bitmap before = render();
        AppState.gpsFix = true;
        File data = new File(AppState.dataFolder);
        write(new File(data, "t.plt"), "OziExplorer Track Point File Version 2.1\nWGS 84\nAltitude is in Feet\nReserved 3\n"
                + "0,3,16711680,Test\n0\n50.97,-0.98,1,0\n50.97,-0.84,0,0\n");
        // The track crosses 50.97 N from 0.98 W to 0.84 W, and the route below it crosses 50.93 N.
        // Both pass longitude 0.9 W, where the spots are taken.
        assertTrue(cLib.trLoadTrackFile(new File(data, "t.plt").getPath(), 0) > 0);
        write(new File(data, "r.rt2"), "H1,OziExplorer CE Route2 File Version 1.0\nH2,WGS 84\nH3,R,,0\nW,A,50.93,-0.98,0\nW,B,50.93,-0.84,0\n");
        assertEquals(2, cLib.rtLoadRouteFile(new File(data, "r.rt2").getPath(), 0));
        cLib.createWaypoint(50.96, -0.95, 0, 0, "WP1", 0);
        AppState.rangeRingsEnabled = true;
        AppState.rangeRingCount = 1;
        AppState.rangeRingDistance = 1000;
        cLib.pgLoadPageFile("assets/Pages/Default.PA1", false);
        Bitmap after = render();
        // Worked radius: 0.0005 × 111195 × cos 50.95° ≈ 35.0 m a pixel, so 1000 m is about 29
        // pixels east of the fix.
        int ring = (int) Math.round(1000 / (0.0005 * 111195 * Math.cos(Math.toRadians(50.95))));
        int[][] spots = {{sx(-0.9), sy(50.97)}, {sx(-0.9), sy(50.93)}, {sx(-0.95), sy(50.96)}, {sx(-0.9), sy(50.95)},
                {sx(-0.9) + ring, sy(50.95)}};
        for (int[] p : spots) {
            assertNotEquals(p[0] + "," + p[1], before.getPixel(p[0], p[1]), after.getPixel(p[0], p[1]));
        }
        // The fix is at the screen centre, and the pixel there is red.
        assertEquals(Color.RED, after.getPixel(sx(-0.9), sy(50.95)));
        // 0.85 W 50.91 N lies away from every layer, so its pixel stays as before.
        assertEquals(before.getPixel(sx(-0.85), sy(50.91)), after.getPixel(sx(-0.85), sy(50.91)));
        // The rendered image is written to the buildDir property's folder, or to target if that is
        // unset.
        File png = new File(System.getProperty("buildDir", "target"), "main-screen-layers.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            after.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachToggleChangesTheDrawingAndBack() {
        AppState.gpsHeading = 60;
        for (int code : new int[] {130, 210, 240, 249, 251, 286}) {
            Bitmap before = render();
            // Each command must change the picture, and a second call must restore it exactly.
            CommandDispatcher.dispatchCommand(-1, 1000 + code);
            assertFalse("on " + code, before.sameAs(render()));
            CommandDispatcher.dispatchCommand(-1, 1000 + code);
            assertTrue("off " + code, before.sameAs(render()));
        }
        for (boolean on : new boolean[] {true, false}) {
            // Command 1129 flips keep-screen-on, first on and then off, and the flag is read after
            // a render.
            CommandDispatcher.dispatchCommand(-1, 1129);
            render();
            assertEquals(on, AppState.view.getKeepScreenOn());
        }
    }

    @Test
    public void brightnessAndTransparencyStepsChangeTheWindowAndTheMap() {
        // the window starts without a brightness of its own: the steps start from the system's
        Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // 102 of the system's 0 to 255 range is 0.4, and command 1216 steps it down by 0.1 to 0.3.
        CommandDispatcher.dispatchCommand(-1, 1216);
        idle();
        assertEquals(0.3f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        // Command 1217 steps it back up by 0.1 to 0.4.
        CommandDispatcher.dispatchCommand(-1, 1217);
        idle();
        assertEquals(0.4f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        WindowManager.LayoutParams none = main.getWindow().getAttributes();
        none.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        main.getWindow().setAttributes(none);
        // With the window's own value cleared, the step starts again from the system's 0.4 and
        // goes to 0.5.
        CommandDispatcher.dispatchCommand(-1, 1217);
        idle();
        assertEquals(0.5f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        int opaque = render().getPixel(sx(-0.85), sy(50.91));
        // Command 1223 sets mapAlpha to 0.5.
        CommandDispatcher.dispatchCommand(-1, 1223);
        idle();
        int half = render().getPixel(sx(-0.85), sy(50.91));
        assertEquals(0.5f, AppState.mapAlpha, 0f);
        assertEquals(Color.rgb(200, 230, 200), opaque);
        // At half alpha, the red channel lies midway between the map's 200 and 238, within 2.
        assertEquals((200 + 238) / 2.0, Color.red(half), 2);
    }

    @Test
    public void theTitleFollowsTheMapNameAndTheUtmNoticeCloses() {
        // The title matches the map name only after two seconds of main looper time.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("Test Map", main.getTitle().toString());
        AppState.utmEnabled = true;
        // With UTM enabled, message 71 shows the notice, and its positive button must close it and
        // clear utmDialogShowing.
        Main.handler.sendEmptyMessage(71);
        idle();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(MainView.utmDialogShowing && notice.isShowing());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(MainView.utmDialogShowing || notice.isShowing());
    }

    @Test
    public void rotationAndPerspectiveReset() {
        AppState.courseUp = true;
        AppState.gpsHeading = 90;
        // With course up, rendering turns the map to the 90 degree heading.
        render();
        assertEquals(90, AppState.mapRotation);
        // Command 1249 turns course up off and sets the rotation back to 0.
        CommandDispatcher.dispatchCommand(-1, 1249);
        assertFalse(AppState.courseUp);
        assertEquals(0, AppState.mapRotation);
        AppState.mapRotation = 45;
        // Command 1251 also zeroes the rotation and switches perspective on; a second call
        // switches it off.
        CommandDispatcher.dispatchCommand(-1, 1251);
        assertEquals(0, AppState.mapRotation);
        assertEquals(1, AppState.perspective3d);
        float[] corner = {0, 0};
        MainView.perspective(100, 100).mapPoints(corner);
        // The top left corner of a 100 x 100 area moves to 20, 15, which is 20% in across and 15%
        // down.
        assertArrayEquals(new float[] {20, 15}, corner, 0.01f);
        CommandDispatcher.dispatchCommand(-1, 1251);
        assertEquals(0, AppState.perspective3d);
    }

    /** Records the ovals, paths and circles drawn. */
    static class Recorder extends Canvas {
        final ArrayList<RectF> ovals = new ArrayList<RectF>();
        int shapes;

        @Override
        public void drawOval(RectF r, Paint p) {
            // A copy is kept so that later changes to the caller's rectangle do not alter what was
            // recorded.
            ovals.add(new RectF(r));
        }

        @Override
        public void drawPath(Path path, Paint p) {
            shapes++;
        }

        @Override
        public void drawCircle(float x, float y, float r, Paint p) {
            shapes++;
        }
    }

    @Test
    public void ringRadiusIsTheDistanceOverPixelSizeAndZoom() {
        render();
        AppState.rangeRingsEnabled = true;
        AppState.rangeRingCount = 2;
        AppState.rangeRingDistance = 1000;
        // Worked: 0.0005 × 111195 × cos 50.95° ≈ 35.0 m a pixel. At zoom 100 the 1000 m ring has a
        // radius of about 28.5 pixels and the 2000 m ring about 57, and zoom 200 doubles both.
        double metresPerPixel = 0.0005 * 111195 * Math.cos(Math.toRadians(50.95));
        for (int zoom : new int[] {100, 200}) {
            AppState.zoomIndex = AppState.zoomIndexFor(zoom);
            Recorder r = new Recorder();
            RangeRingRenderer.drawRangeRings(r, new Paint());
            assertEquals(2, r.ovals.size());
            assertEquals(1000 / metresPerPixel * zoom / 100, r.ovals.get(0).width() / 2, 0.5);
            assertEquals(2000 / metresPerPixel * zoom / 100, r.ovals.get(1).width() / 2, 1);
        }
        // a half turn keeps the radii on their axes, a quarter turn either way swaps them
        AppState.zoomIndex = AppState.zoomIndexFor(100);
        for (int rotation : new int[] {90, 180, 270}) {
            AppState.mapRotation = rotation;
            Recorder r = new Recorder();
            RangeRingRenderer.drawRangeRings(r, new Paint());
            // North-south a pixel is 0.00025 × 111195 ≈ 27.8 m. That gives about 36 pixels at a
            // quarter turn, against 28.5 at a half turn.
            assertEquals(1000 / (rotation == 180 ? metresPerPixel : 0.00025 * 111195), r.ovals.get(0).width() / 2, 0.5);
        }
    }

    @Test
    public void drawLoopsStopOnStopDrawing() {
        cLib.createWaypoint(50.95, -0.9, 0, 0, "WP", 0);
        for (int i = 0; i < 10; i++) {
            TrackLog.tailLats[i] = 50.9 + i * 0.01;
            TrackLog.tailLons[i] = -0.9;
            TrackLog.tailAlts[i] = 100 + i;
        }
        ScreenLayout.panelTops[0] = 0;
        cLib.pgLoadPageFile("assets/Pages/Default.PA1", false);
        // Page 2 is selected because the profile below is drawn for page 2.
        TrackLogger.selectPage(2, 1);
        for (boolean stop : new boolean[] {false, true}) {
            Recorder r = new Recorder();
            // abortDrawing is set before the waypoints and stopDrawing before the profile. With
            // both false, shapes are drawn; with both true, none are.
            MainView.abortDrawing = stop;
            WaypointRenderer.drawWaypoints(r, new Paint());
            MainView.stopDrawing = stop;
            ProfileGraph.drawProfile(2, r, new Paint(), 0);
            assertEquals(stop, r.shapes == 0);
        }
        render();
        // After a full render, both flags are back to false.
        assertFalse(MainView.stopDrawing || MainView.abortDrawing);
    }
}
