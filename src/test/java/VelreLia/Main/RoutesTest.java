/*
 * Checks route handling under Robolectric with native graphics. Every test starts from the same
 * three-waypoint route, written as an rt2 file and loaded through cLib, with navigation cancelled
 * and direction reset first, because the route, RouteState and AppState are static and would
 * otherwise carry over from one test to the next. Tests act the way a user does, through file
 * browser picks, list context menus, editor screens and dispatched command codes, and then read
 * the results back from cLib getters and AppState fields. The helpers pick, item and command are
 * also used by the other test classes.
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesTest {

    /**
     * Main activity from MainStartTest.start; the save test opens its screen from it.
     */
    Main main;

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        // Clearing comes before loading, so the route always holds exactly the three waypoints
        // written below; lastLat gets -777, a value no latitude can take.
        cLib.rtClearRoute();
        RouteState.cancelNavigation();
        RouteState.reversed = false;
        AppState.lastLat = -777;
        // Three waypoints 0.01 degree of latitude apart on the 8-degree meridian; the first name
        // holds char 209, and the tests expect it back as "S,1".
        GpxTest.write("r.rt2", "H1,OziExplorer CE Route2 File Version 1.0\nH2,WGS 84\nH3,Walk,,0\n"
                + "W,S" + (char) 209 + "1,50.000000,8.000000,0\nW,S2,50.010000,8.000000,0\nW,S3,50.020000,8.000000,0\n");
        // After this load the last route index is 2, which later asserts rely on.
        cLib.rtLoadRouteFile(AppState.dataFolder + "/r.rt2", 0);
    }

    /**
     * Clicks every row whose item equals name, as a tap would; nothing happens when no row
     * matches, and rows with duplicate names are each clicked.
     */
    static void pick(AndroidFileBrowser b, String name) {
        for (int i = 0; i < b.getListAdapter().getCount(); i++) {
            if (b.getListAdapter().getItem(i).equals(name)) b.onListItemClick(b.getListView(), null, i, i);
        }
    }

    /**
     * Context-menu item that carries only an id, with "-" as its condensed title; list screens act
     * on this id in onMenuItemSelected.
     */
    static RoboMenuItem item(int id) {
        RoboMenuItem item = new RoboMenuItem(id);
        item.setTitleCondensed("-");
        return item;
    }

    /**
     * Runs the pending main-looper tasks after dispatching, so that dialogs and posted work
     * started by the command exist before the test presses or asserts.
     */
    static void command(int code) {
        CommandDispatcher.dispatchCommand(-1, code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadRt2AndSecondRouteOfRteShowsAndListsIt() throws Exception {
        // The route is cleared so that only the browser pick can load it.
        cLib.rtClearRoute();
        AndroidFileBrowser.mode = 7;
        pick(Robolectric.buildActivity(AndroidFileBrowser.class).setup().get(), "r.rt2");
        assertEquals("Walk", cLib.rtGetRouteName());
        assertEquals("S,1", cLib.rtGetWpName(0));

        // Four rows for three waypoints, so the list has one row beyond them; a waypoint row reads
        // as a five-digit index, a space and the name.
        rt2List list = Robolectric.buildActivity(rt2List.class).setup().get();
        assertEquals(4, list.getListAdapter().getCount());
        assertEquals("00002 S3", ((TextView) list.getListAdapter().getView(2, null, list.getListView())).getText());

        // The map centre is the first waypoint, placed at pixel (100,100) of a 200x200 bitmap; the
        // next waypoint lies north, so the first leg is expected to cover pixel (100,95), 5 pixels
        // above the centre, in navColorA.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        AppState.zoomIndex = AppState.zoomIndexFor(100);
        AppState.screenCentreX = AppState.screenCentreY = 100;
        AppState.mapCentreX = cLib.LatLon2x(50, 8);
        AppState.mapCentreY = cLib.LatLon2y(50, 8);
        RouteState.drawRoute(new Canvas(bitmap), new Paint());
        assertEquals(AppState.navColorA, bitmap.getPixel(100, 95));

        // Two routes; the second has a waypoint line between T1 and T2 whose latitude is not a
        // number.
        GpxTest.write("r.rte", "OziExplorer Route File Version 1.0\nWGS 84\nReserved 1\nReserved 2\n"
                + "R,  1,First,,255\nW,  1,  1,  1,F1, 49.0, 7.0,36000,0,1,3,0,65535,,0,0\n"
                + "R,  2,Second,,255\nW,  2,  1,  2,T1, 51.0, 9.0,36000,0,1,3,0,65535,,0,0\n"
                + "W,  2,  2,  3,TX, forty-seven, 9.0,36000,0,1,3,0,65535,,0,0\n"
                + "W,  2,  2,  3,T2, 51.5, 9.5,36000,0,1,3,0,65535,,0,0\n");
        AndroidFileBrowser browser = Robolectric.buildActivity(AndroidFileBrowser.class).setup().get();
        pick(browser, "r.rte");
        // Picking an rte file starts MainMenus with one caption per route, so caption 1 is the
        // second route.
        MainMenus menu = Robolectric.buildActivity(MainMenus.class, shadowOf(browser).getNextStartedActivity()).create().get();
        assertEquals("Second", menu.captions[1]);
        menu.onItemClick(null, null, 1, 1);
        assertEquals("Second", cLib.rtGetRouteName());
        // rtGetLastWpRoute is the last index, so 1 means two waypoints remain.
        assertEquals(1, cLib.rtGetLastWpRoute());
        assertEquals(51.5, cLib.rtGetRouteWpLat(1), 1e-9);
        // the unreadable line is left out: names and positions stay in step
        assertEquals(2, cLib.rtGetRouteNumWp());
        assertEquals("T2", cLib.rtGetWpName(1));
    }

    @Test
    public void routeListShowsEditsAndDeletes() {
        rt2List list = Robolectric.buildActivity(rt2List.class).setup().get();
        // Row 1 (S2) is both the selected row and the context target; item 2 opens the waypoint
        // editor for a result.
        list.selectedIndex = list.contextIndex = 1;
        list.onMenuItemSelected(6, item(2));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        rt2WpEdit edit = Robolectric.buildActivity(rt2WpEdit.class, started.intent).setup().get();
        edit.nameEdit.setText("Mid");
        edit.latEdit.setText("50.015");
        edit.findViewById(R.id.rwe_save).performClick();
        // The editor's result is handed to the list by hand; the list then updates its row text
        // and the route.
        shadowOf(list).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("00001 Mid", list.wpNames[1]);
        assertEquals(50.015, cLib.rtGetRouteWpLat(1), 1e-9);

        // Item 1 asks first: the negative button keeps all three waypoints, and the positive one
        // removes S2, so S3 moves to index 1 and the list drops to three rows.
        list.onMenuItemSelected(6, item(1));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, cLib.rtGetRouteNumWp());
        list.onMenuItemSelected(6, item(1));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("S3", cLib.rtGetWpName(1));
        assertEquals(3, list.getListAdapter().getCount());

        // Item 3 centres the map on the selected row, which after the delete is S3 at 50.02, turns
        // off position following and closes the list.
        list.onMenuItemSelected(6, item(3));
        assertEquals(cLib.LatLon2y(50.02, 8), AppState.mapCentreY);
        assertFalse(AppState.followPosition);
        assertTrue(list.isFinishing());
    }

    @Test
    public void savedRouteLoadsBackTheSame() {
        // Command 1124 opens the save screen; the route saved as back.rt2 must reload with the
        // same name, count, comma name and coordinates.
        rt2Save save = StateTest.open(main, 1124, rt2Save.class);
        save.nameEdit.setText("back");
        save.findViewById(R.id.rtx_save).performClick();
        cLib.rtClearRoute();
        cLib.rtLoadRouteFile(AppState.dataFolder + "/back.rt2", 0);
        assertEquals("Walk", cLib.rtGetRouteName());
        assertEquals(2, cLib.rtGetLastWpRoute());
        assertEquals("S,1", cLib.rtGetWpName(0));
        assertEquals(50.02, cLib.rtGetRouteWpLat(2), 1e-9);
        assertEquals(8.0, cLib.rtGetRouteWpLon(2), 1e-9);
    }

    @Test
    public void navigationCommandsMoveTheTargetAndFields() {
        // The position lies halfway between S1 and S2 and 0.001 degree east of the route line.
        AppState.lastLat = AppState.gpsLatWgs84 = 50.005;
        AppState.lastLon = AppState.gpsLonWgs84 = 8.001;
        // 1060 targets waypoint 0; after two 1065 and one 1064 the target is waypoint 1, and its
        // leg starts at waypoint 0.
        command(1060);
        assertEquals(0, RouteState.activeWaypoint);
        assertEquals("S,1", AppState.gotoName);
        command(1065);
        command(1065);
        command(1064);
        assertEquals(1, RouteState.activeWaypoint);
        assertEquals(50.01, AppState.gotoLat, 1e-9);
        assertEquals(50.0, AppState.legStartLat, 1e-9);
        // Distance left is the rest of the route from waypoint 1 plus the straight line from the
        // position to waypoint 1.
        double left = cLib.rtRouteDistance(1, false) + cLib.CircleDistanceMeters(50.005, 8.001, 50.01, 8.0);
        // 0.001 degree of longitude at about 50 degrees latitude is 111,320 m × cos 50° × 0.001 ≈
        // 71.5 m off the north–south leg.
        assertEquals(71.5, DisplayFormatter.getCrossTrackDistance(), 0.5);
        // Given left/205 as its last argument the formatter shows 00:03:25, and given a negative
        // value it shows >24hrs.
        assertEquals("00:03:25", DisplayFormatter.formatTimeToWaypoint("ete", "tz", 2, 0, 0, 0, 0, left / 205));
        assertEquals(">24hrs", DisplayFormatter.formatTimeToWaypoint("ete", "tz", 2, 0, 0, 0, 0, -1.5));

        // 1295 moves the leg start to the last waypoint, 50.02; 1065 afterwards sets the target
        // back to 0.
        command(1295);
        assertEquals(50.02, AppState.legStartLat, 1e-9);
        command(1065);
        assertEquals(0, RouteState.activeWaypoint);
        // 1294 and then 1062 leave no active waypoint and navigation off.
        command(1294);
        command(1062);
        assertEquals(-1, RouteState.activeWaypoint);
        assertFalse(AppState.navigating);

        // With lastLat close to S3, 1061 targets waypoint 2; a fix 0.0001 degree (about 11 m) past
        // S3, fed through LocationProcessor, ends navigation at the final waypoint.
        AppState.lastLat = 50.019;
        command(1061);
        assertEquals(2, RouteState.activeWaypoint);
        AppState.gpsLatWgs84 = 50.0201;
        AppState.gpsLonWgs84 = 8.0;
        LocationProcessor.process(99, null, 0, 0, 0, 0, 0, 0, 0);
        assertFalse(AppState.navigating);
    }

    @Test
    public void navigateToANameThenCancel() throws Exception {
        // One-line names database; menu item 3 on row 0 navigates to Hill without the route, so
        // activeWaypoint stays -1.
        GpxTest.write("n.names", "Hill,50.1,8.2\n");
        AppState.namesDatabasePath = AppState.dataFolder + "/n.names";
        AppState.lastLat = 50.0;
        AppState.lastLon = 8.0;
        nsList names = Robolectric.buildActivity(nsList.class).setup().get();
        names.selectedIndex = 0;
        names.onMenuItemSelected(6, item(3));
        assertTrue(AppState.navigating);
        assertEquals("Hill", AppState.gotoName);
        assertEquals(50.1, AppState.gotoLat, 1e-9);
        assertEquals(-1, RouteState.activeWaypoint);
        // Neither arriving at Hill nor clearing and refreshing the route stops navigation to a
        // name; only menu item 4 does, and gotoLat is then -777.
        RouteState.checkArrival(50.1, 8.2);
        cLib.rtClearRoute();
        MapUtils.refreshRoute();
        assertTrue(AppState.navigating);
        names.onMenuItemSelected(6, item(4));
        assertFalse(AppState.navigating);
        assertEquals(-777, AppState.gotoLat, 0);
    }

    @Test
    public void clearRouteAsksFirst() {
        // 1250 asks first: the negative button keeps the route (last index 2), and the positive
        // one leaves -1 and zero waypoints.
        command(1250);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, cLib.rtGetLastWpRoute());
        command(1250);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, cLib.rtGetLastWpRoute());
        assertEquals(0, AppState.routeWaypointCount);
    }

    @Test
    public void routeDistanceArrivalAndNoRouteRules() {
        // Both legs are 0.01 degree of latitude, about 1112 m; with false the sum runs from
        // waypoint i to the end, so two legs from 0, one from 1 and none from 2.
        double leg = cLib.CircleDistanceMeters(50.0, 8.0, 50.01, 8.0);
        assertEquals(2 * leg, cLib.rtRouteDistance(0, false), 0.01);
        assertEquals(leg, cLib.rtRouteDistance(1, false), 0.01);
        assertEquals(0.0, cLib.rtRouteDistance(2, false), 0.01);
        // With true the sum runs from waypoint 0 up to i, and 499, past the end, gives the whole
        // route.
        assertEquals(2 * leg, cLib.rtRouteDistance(499, true), 0.01);
        assertEquals(leg, cLib.rtRouteDistance(1, true), 0.01);

        // With reset enabled, a position 0.0006 degree (about 67 m) from S1 is no arrival, while
        // 0.0004 degree (about 44 m) is one: the target moves to 1 and the counter goes from 0 to
        // 1.
        AppState.navigationResetEnabled = true;
        command(1060);
        assertEquals(0, AppState.navigationCounter);
        RouteState.checkArrival(50.0006, 8.0);
        assertEquals(0, RouteState.activeWaypoint);
        RouteState.checkArrival(50.0004, 8.0);
        assertEquals(1, RouteState.activeWaypoint);
        assertEquals(50.0, AppState.legStartLat, 1e-9);
        assertEquals(1, AppState.navigationCounter);

        // With no route, refreshing ends navigation, 1060 sets no target, the distance is 0 and
        // loading a missing file returns -1.
        cLib.rtClearRoute();
        MapUtils.refreshRoute();
        assertEquals(-1, cLib.rtGetLastWpRoute());
        assertFalse(AppState.navigating);
        command(1060);
        assertEquals(-1, RouteState.activeWaypoint);
        assertEquals(0.0, cLib.rtRouteDistance(0, false), 0);
        assertEquals(-1, cLib.rtLoadRouteFile(AppState.dataFolder + "/none.rt2", 0));
    }
}
