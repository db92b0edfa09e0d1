/*
 * Opens each settings screen from the Configuration Menu and changes its boxes, counters,
 * spinners, dialogs and colour buttons the way a user would. It then checks AppState and, after
 * the screen is taken down and the app restarted, the values the reopened screen shows. Helpers
 * imported from StateTest start and restart the app, open menus and started activities, write
 * files and flush the main looper; defaults runs before every start, so each test begins from the
 * same settings.
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens, each opened from the Configuration Menu (151). */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * The current main activity; restart replaces it, and screens are opened from whichever one is
     * current.
     */
    Main main;

    @Before
    public void setUp() throws Exception {
        defaults();
        main = MainStartTest.start();
    }

    /** The screen of this Configuration Menu line, shown. */
    <T extends Activity> ActivityController<T> open(String line, Class<T> screen) {
        // Menu 1151 is picked by caption; the screen it starts comes back as a controller, so a
        // test can later pause, stop and destroy it.
        pick(menu(main, 1151), line);
        return next(main, screen);
    }

    /** Leaves the screen, restarts the app and opens the screen again. */
    <T extends Activity> T reopenAfterRestart(ActivityController<T> c, String line, Class<T> screen) throws Exception {
        // The screen goes through its whole teardown before the restart, so whatever it stores on
        // leaving is written before the new main activity starts.
        c.pause().stop().destroy();
        main = restart();
        return open(line, screen).get();
    }

    /**
     * Clicks the same view times times; tests use large counts to push counters past their bounds.
     */
    static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void generalScreen() throws Exception {
        ActivityController<cfg_general> c = open("General Settings", cfg_general.class);
        cfg_general g = c.get();
        // One click each and checked after the restart, so each of these boxes starts unchecked.
        int[] boxes = {R.id.gen_option_a, R.id.gen_option_b, R.id.gen_option_c, R.id.gen_message};
        for (int id : boxes) click(g, id, 1);
        ((Spinner) g.findViewById(R.id.gen_spinner)).setSelection(3);
        // Idling lets the spinner's selection listener run before the next step.
        idle();
        click(g, R.id.gen_map_size, 1);
        g.dialog.scaleEdit.setText("9");
        g.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The units dialog stores speed units 2 on OK; the position format dialog is changed and
        // then cancelled, so positionFormat stays 0.
        click(g, R.id.gen_units, 1);
        g.dialog.spinners[1].setSelection(2);
        g.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(g, R.id.gen_position_format, 1);
        g.dialog.spinners[0].setSelection(3);
        g.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(4.0f, AppState.mapScale, 0);
        assertEquals(0, AppState.positionFormat);
        g = reopenAfterRestart(c, "General Settings", cfg_general.class);
        for (int id : boxes) assertTrue(checked(g, id));
        assertEquals(3, ((Spinner) g.findViewById(R.id.gen_spinner)).getSelectedItemPosition());
        // selectedSpinnerItem holds the item text, "4" for position 3, not the index.
        assertEquals("4", AppState.selectedSpinnerItem);
        assertEquals(4.0f, AppState.mapScale, 0);
        assertEquals(2, AppState.speedUnits);
    }

    @Test
    public void gpsScreenAndItsRestartNotice() throws Exception {
        ActivityController<cfg_gps> c = open("GPS Settings", cfg_gps.class);
        cfg_gps s = c.get();
        click(s, R.id.gps_option_a, 1);
        click(s, R.id.gps_refresh, 1);
        // The message is cleared, so the notice checked below can only come from the device
        // change.
        AppState.message = null;
        ((Spinner) s.findViewById(R.id.gps_device)).setSelection(1);
        idle();
        // The chosen name goes to AppState, to the VelreLia preferences under gpsDevice, and
        // selects the same spinner item after the restart.
        String device = s.gpsDeviceNames[1];
        assertEquals(device, AppState.gpsDevice);
        assertEquals("Quit VelreLia and restart for GPS change.", AppState.message);
        assertEquals(device, s.getSharedPreferences("VelreLia", 0).getString("gpsDevice", ""));
        s = reopenAfterRestart(c, "GPS Settings", cfg_gps.class);
        assertEquals(device, ((Spinner) s.findViewById(R.id.gps_device)).getSelectedItem());
        assertTrue(checked(s, R.id.gps_option_a) && checked(s, R.id.gps_refresh));
    }

    @Test
    public void mmScreen() throws Exception {
        ActivityController<cfg_mm> c = open("MM Settings", cfg_mm.class);
        cfg_mm m = c.get();
        int[] boxes = {R.id.mm_option_a, R.id.mm_option_b, R.id.mm_option_c, R.id.mm_option_d, R.id.mm_option_e, R.id.mm_flag_a, R.id.mm_flag_b};
        for (int id : boxes) click(m, id, 1);
        // Assuming steps of 1, 100 and 10, the expected "13 3 6 4 290" means starting values of
        // 10, 5, 5, 2 and 100.
        click(m, R.id.mm_count_a_up, 3);
        click(m, R.id.mm_count_b_down, 2);
        click(m, R.id.mm_count_c_up, 1);
        click(m, R.id.mm_level_up, 2);
        click(m, R.id.mm_value_up100, 2);
        click(m, R.id.mm_value_down10, 1);
        ((Spinner) m.findViewById(R.id.mm_spinner)).setSelection(4);
        idle();
        // An empty MMP file is picked in the browser; its full path shows on the screen even
        // though the result handed back is RESULT_CANCELED with no data.
        write(new File(AppState.appFolder, "road.MMP"), "");
        click(m, R.id.mm_file, 1);
        AndroidFileBrowser browser = next(main, AndroidFileBrowser.class).get();
        RoutesTest.pick(browser, "road.MMP");
        shadowOf(m).receiveResult(browser.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(AppState.appFolder + "/road.MMP", text(m, R.id.mm_file_name));
        m = reopenAfterRestart(c, "MM Settings", cfg_mm.class);
        for (int id : boxes) assertTrue(checked(m, id));
        assertEquals("13 3 6 4 290", text(m, R.id.mm_count_a) + " " + text(m, R.id.mm_count_b) + " "
                + text(m, R.id.mm_count_c) + " " + text(m, R.id.mm_level) + " " + text(m, R.id.mm_value));
        assertEquals(4, ((Spinner) m.findViewById(R.id.mm_spinner)).getSelectedItemPosition());
        assertEquals(AppState.appFolder + "/road.MMP", text(m, R.id.mm_file_name));
    }

    @Test
    public void navScreen() throws Exception {
        ActivityController<cfg_nav> c = open("Navigation Settings", cfg_nav.class);
        cfg_nav n = c.get();
        click(n, R.id.nav_option_a, 1);
        // Three clicks up and two down give the expected "13 8", so both counts start at 10.
        click(n, R.id.nav_count_a_up, 3);
        click(n, R.id.nav_count_b_down, 2);
        n = reopenAfterRestart(c, "Navigation Settings", cfg_nav.class);
        assertTrue(checked(n, R.id.nav_option_a));
        assertEquals("13 8", text(n, R.id.nav_count_a) + " " + text(n, R.id.nav_count_b));
    }

    @Test
    public void aPickedColourShowsOnItsButtonAndCancelKeepsIt() throws Exception {
        cfg_nav n = open("Navigation Settings", cfg_nav.class).get();
        ActivityController<cfg_mm> mc = open("MM Settings", cfg_mm.class);
        cfg_mm m = mc.get();
        // Each row pairs a colour button with the AppState name it sets; both screens stay open at
        // the same time.
        Object[][] buttons = {{n.navColorButtonA, "navColorA"}, {n.navColorButtonB, "navColorB"},
                {m.mmColorOneButton, "mmColorOne"}, {m.mmColorButton, "mmColorButton"}, {m.mmColorButtonSecond, "mmColorTwo"}};
        for (Object[] b : buttons) {
            Button button = (Button) b[0];
            // Each button is used twice: the first dialog sets rgb(10,20,30) and confirms, and the
            // second moves red to 200 and cancels, which must leave both the stored colour and the
            // button background as they were.
            button.performClick();
            ColorPickerDialog d = (ColorPickerDialog) ShadowDialog.getLatestDialog();
            d.red.setProgress(10);
            d.green.setProgress(20);
            d.blue.setProgress(30);
            d.findViewById(R.id.cp_ok).performClick();
            button.performClick();
            d = (ColorPickerDialog) ShadowDialog.getLatestDialog();
            d.red.setProgress(200);
            d.findViewById(R.id.cp_cancel).performClick();
            assertEquals(Color.rgb(10, 20, 30), AppState.getValue((String) b[1]));
            assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) button.getBackground()).getColor());
        }
        // Only the MM screen is paused before the restart, and the last colour set there must
        // still be stored.
        mc.pause();
        restart();
        assertEquals(Color.rgb(10, 20, 30), AppState.mmColorTwo);
    }

    @Test
    public void indexingMapsFromTheGeneralScreen() throws Exception {
        // An empty 100x100 image with a map file whose second line is the title Hills and which
        // has two calibration points.
        write(new File(AppState.mapFolder, "hills.png"), "");
        write(new File(AppState.mapFolder, "hills.map"), "OziExplorer Map Data File Version 2.2\nHills\nhills.png\n1 ,Map Code,\n"
                + "WGS 84,WGS 84,0,0,WGS 84\nPoint01,xy,0,0,in, deg,51,0,N,1,0,W, grid\n"
                + "Point02,xy,100,100,in, deg,50,0,N,0,0,W, grid\nIWH,Map Image Width/Height,100,100\n");
        cfg_general g = open("General Settings", cfg_general.class).get();
        // Indexing shows "Indexing Maps" and then "Maps Indexed", and leaves exactly one map,
        // named from the title line.
        click(g, R.id.gen_index_maps, 1);
        idle();
        assertTrue(ShadowToast.showedToast("Indexing Maps"));
        assertEquals("Maps Indexed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MapIndexer.maps.size());
        assertEquals("Hills", MapIndexer.maps.get(0).name);
    }

    @Test
    public void aChosenDatumChangesThePositionFields() throws Exception {
        // A GPS position is needed so that fields 155 and 156 show text that can differ between
        // datums.
        AppState.gpsActive = true;
        AppState.gpsLat = 51.5;
        AppState.gpsLon = -1.0;
        String wgs84 = field(155) + field(156);
        ActivityController<datum_entry> c = open("Display Datum", datum_entry.class);
        // Choosing row 4 closes the list and changes the fields; the row stays checked after a
        // restart.
        shadowOf(c.get().getListView()).performItemClick(4);
        assertTrue(c.get().isFinishing());
        assertNotEquals(wgs84, field(155) + field(156));
        datum_entry d = reopenAfterRestart(c, "Display Datum", datum_entry.class);
        assertEquals(4, d.getListView().getCheckedItemPosition());
    }

    @Test
    public void countersKeepTheirBoundsAndSpinnersStoreTheirItem() throws Exception {
        cfg_mm m = open("MM Settings", cfg_mm.class).get();
        cfg_nav n = open("Navigation Settings", cfg_nav.class).get();
        // Each row holds a screen, its down, up and text ids, and the expected "floor ceiling".
        Object[][] counters = {{m, R.id.mm_count_a_down, R.id.mm_count_a_up, R.id.mm_count_a, "1 50"},
                {m, R.id.mm_count_b_down, R.id.mm_count_b_up, R.id.mm_count_b, "1 50"},
                {m, R.id.mm_count_c_down, R.id.mm_count_c_up, R.id.mm_count_c, "1 50"},
                {m, R.id.mm_level_down, R.id.mm_level_up, R.id.mm_level, "0 5"},
                {n, R.id.nav_count_a_down, R.id.nav_count_a_up, R.id.nav_count_a, "3 50"},
                {n, R.id.nav_count_b_down, R.id.nav_count_b_up, R.id.nav_count_b, "3 50"}};
        // Sixty clicks exceed every range, so the text reached going down is the floor and the
        // text reached going up is the ceiling.
        for (Object[] k : counters) {
            Activity a = (Activity) k[0];
            click(a, (Integer) k[1], 60);
            String floor = text(a, (Integer) k[3]);
            click(a, (Integer) k[2], 60);
            assertEquals(k[4], floor + " " + text(a, (Integer) k[3]));
        }
        // From 100, three steps of 100 down stop at 0; then one +10 and twenty +100 give 2010.
        click(m, R.id.mm_value_down100, 3);
        click(m, R.id.mm_value_up10, 1);
        click(m, R.id.mm_value_up100, 20);
        assertEquals(2010, AppState.mmValue);
        cfg_general g = open("General Settings", cfg_general.class).get();
        // The loop length comes from the general screen's items, so the MM spinner needs at least
        // as many; the general spinner stores the item text and the MM spinner stores the index.
        for (int i = 0; i < g.spinnerItems.length; i++) {
            ((Spinner) g.findViewById(R.id.gen_spinner)).setSelection(i);
            ((Spinner) m.findViewById(R.id.mm_spinner)).setSelection(i);
            idle();
            assertEquals(g.spinnerItems[i], AppState.selectedSpinnerItem);
            assertEquals(i, AppState.mmSpinnerIndex);
        }
    }
}
