/*
 * Checks nsList, which shows the records of a .NAMES file (one name,lat,lon per line) with
 * distance and bearing from the GPS position, and the cLib ns* calls behind it. setUp starts Main,
 * writes a three-record Hills.NAMES, points namesDatabasePath at it, puts the GPS exactly on Alpha
 * Hill and clears all waypoints. The helpers open the list with command 1090, run a search, and
 * tap a row to choose from its options dialog.
 */
package VelreLia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NamesTest {

    Main main;

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        // The fix below sits on Alpha Hill, so that row's distance is 0.0 m and the other
        // distances are fixed.
        AppState.namesDatabasePath = write("Hills.NAMES", "Alpha Hill,51.5,-0.1\nBeta Lake,51.6,-0.2\nHill Top,51.7,-0.3\n");
        AppState.gpsOn = true;
        AppState.followPosition = true;
        AppState.gpsLat = 51.5;
        AppState.gpsLon = -0.1;
        AppState.navigating = false;
        // With no waypoints, any waypoint found later by name can only come from a list action.
        cLib.wpDeleteAllWaypoints();
    }

    static String write(String name, String text) throws Exception {
        return StateTest.write(new File(AppState.namesFolder, name), text);
    }

    /** cmd 90 from the Waypoints Menu opens the list. */
    nsList open() {
        nsList list = StateTest.open(main, 1090, nsList.class);
        // Idled so that work the list posted while starting has run before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static String row(nsList list, int i) {
        ListView view = list.getListView();
        // Rows are built straight from the adapter. Each TextView holds the record number and
        // name, then distance and bearing on a second line.
        return ((TextView) view.getAdapter().getView(i, null, view)).getText().toString();
    }

    static void search(nsList list, String text, boolean fromStart) {
        ((EditText) list.findViewById(R.id.ns_text)).setText(text);
        ((CheckBox) list.findViewById(R.id.ns_left)).setChecked(fromStart);
        // A checked ns_left means the text must match at the start of the name. The search runs
        // when ns_search is clicked.
        list.findViewById(R.id.ns_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on row i opens the Name Options menu; item is its place (0 Show on Map .. 3 Cancel). */
    static void choose(nsList list, int i, int item) {
        shadowOf(list.getListView()).performItemClick(i);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        // Every option in the dialog closes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void listShowsEveryNameWithDistances() {
        nsList list = open();
        assertEquals(3, list.getListAdapter().getCount());
        // Record numbers are padded to five digits and bearings to three. Beta Lake, 0.1° north
        // and 0.1° west of the fix, is 13.1 km away at 328°.
        assertEquals("00001 Alpha Hill\n     0.0 m  000\u00b0", row(list, 0));
        assertEquals("00002 Beta Lake\n     13.1 km  328\u00b0", row(list, 1));
    }

    @Test
    public void searchShowsOnlyMatchesOrTheEmptyView() {
        nsList list = open();
        // The search ignores case and matches anywhere: "hill" finds Alpha Hill and Hill Top. From
        // the start it finds only Hill Top. "zzz" leaves no rows and shows the empty view.
        search(list, "hill", false);
        assertEquals(2, list.getListAdapter().getCount());
        assertTrue(row(list, 1).contains("Hill Top"));
        search(list, "hill", true);
        assertEquals(1, list.getListAdapter().getCount());
        assertTrue(row(list, 0).contains("Hill Top"));
        search(list, "zzz", false);
        assertEquals(0, list.getListAdapter().getCount());
        assertEquals(View.VISIBLE, list.getListView().getEmptyView().getVisibility());
    }

    @Test
    public void rowActionsUseTheRightRecord() throws Exception {
        nsList list = open();
        search(list, "hill", false);
        // After the search, row 1 is Hill Top rather than the file's second record. Navigating to
        // 51.7 shows that actions use the record behind the filtered row.
        choose(list, 1, 2);
        assertTrue(AppState.navigating);
        assertEquals("Hill Top", AppState.gotoName);
        assertEquals(51.7, AppState.gotoLat, 1e-9);

        // Option 1 on unfiltered row 1 leaves a waypoint named Beta Lake with that record's
        // longitude.
        choose(list = open(), 1, 1);
        int wp = cLib.wpGetWpNumberFromName("Beta Lake");
        assertEquals(-0.2, cLib.wpGetLon(wp), 1e-9);

        // Once the map from EngineTest.map is open, Show on Map for Hill Top turns tracking off
        // and centres the map at 140,30.
        assertTrue(MapLoader.open(EngineTest.map("N", 52, -1, 51, 0)));
        list = open();
        search(list, "top", false);
        choose(list, 0, 0);
        assertFalse(AppState.followPosition);
        assertEquals(140, AppState.mapCentreX);
        assertEquals(30, AppState.mapCentreY);

        // Option 3 on a row ends the navigation started above and sets gotoLat to -777.0.
        choose(open(), 2, 3);
        assertFalse(AppState.navigating);
        assertEquals(-777.0, AppState.gotoLat, 0);
    }

    @Test
    public void anotherNamesFileChosenInTheBrowserIsListed() throws Exception {
        write("Towns.NAMES", "Oxford,51.75,-1.26\n");
        AndroidFileBrowser.mode = 6;
        // In mode 6 the browser picks the names file, so choosing Towns.NAMES replaces the list's
        // source with its one record.
        RoutesTest.pick(Robolectric.buildActivity(AndroidFileBrowser.class).setup().get(), "Towns.NAMES");
        nsList list = open();
        assertEquals(1, list.getListAdapter().getCount());
        assertTrue(row(list, 0).contains("Oxford"));
    }

    @Test
    public void searchResultsMapToRecordsAndAnUnreadableFileIsEmpty() {
        // nsOpenDatabase returns the record count, or -1 for a file it can't read, leaving
        // nameCount at 0. Search positions map back to records, so result 1 for HILL is Hill Top.
        assertEquals(3, cLib.nsOpenDatabase(AppState.namesDatabasePath));
        assertEquals(2, cLib.nsSearch("HILL", false));
        cLib.nsLoadSearchRecord(1);
        assertEquals("Hill Top", cLib.nsGetName());
        assertEquals(-0.3, cLib.nsGetLon(), 1e-9);
        assertEquals(-1, cLib.nsOpenDatabase(AppState.namesFolder + "/none.NAMES"));
        assertEquals(0, cLib.nameCount);

        // A folder path instead of a file gives an empty list with its empty view shown.
        AppState.namesDatabasePath = AppState.namesFolder;
        nsList list = open();
        assertEquals(0, list.getListAdapter().getCount());
        assertEquals(View.VISIBLE, list.getListView().getEmptyView().getVisibility());
    }
}
