/*
 * Checks the MainMenus screens, which are reached through Main's options menu or through menu
 * codes. Each screen's captions are compared with its .dat file under AppState.appFolder, every
 * line is clicked, and the effect of its command is checked. A typical test starts Main, picks a
 * line, answers any Yes/No dialog, and then reads AppState fields, often again after a restart to
 * show that a setting is kept. AppState is static and lives across tests, so setUp restores it
 * with defaults().
 */
package VelreLia.Main;

import static VelreLia.Main.StateTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Menus, toolbars and the commands they run, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Before
    public void setUp() throws Exception {
        defaults();
    }

    /** Main's options menu item with this command code, picked; the menu screen it opens. */
    static MainMenus option(Main main, int code) {
        // Main's own onCreateOptionsMenu fills a fresh RoboMenu, so findItem can look the item up
        // by its command code.
        RoboMenu options = new RoboMenu(main);
        main.onCreateOptionsMenu(options);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Intents started earlier are drained just above, so next() returns the MainMenus that
        // this selection starts.
        main.onOptionsItemSelected(options.findItem(code));
        return next(main, MainMenus.class).get();
    }

    static List<String> lines(MainMenus m) throws Exception {
        // Reads the lines straight from disk so they can be compared with what MainMenus parsed.
        // datFile is appended directly to appFolder.
        return Files.readAllLines(new File(AppState.appFolder + m.datFile).toPath());
    }

    @Test
    public void eachMenuAndToolbarListsItsLinesAndRunsThem() throws Exception {
        Main main = MainStartTest.start();
        List<String> failed = new ArrayList<String>();
        // Codes 1900, 1201 and 1211 are reached through the options menu and the rest through
        // menu(). For each screen, the line count must equal the caption count before any line is
        // run.
        for (int code : new int[] {1900, 1201, 1211, 1902, 1903, 1904, 1905, 1906, 1907, 1909, 1910, 1991, 1151, 1302}) {
            MainMenus m = code == 1900 || code == 1201 || code == 1211 ? option(main, code) : menu(main, code);
            List<String> lines = lines(m);
            assertEquals(m.datFile, lines.size(), m.captions.length);
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                // The caption is everything before the last comma, so a caption may contain
                // commas. For example, "A,B,1030" gives the caption "A,B".
                assertEquals(line.substring(0, line.lastIndexOf(',')), m.captions[i]);
                while (shadowOf(main).getNextStartedActivity() != null) ;
                try {
                    // Toolbar screens are clicked through their child buttons and list screens
                    // through performItemClick. A RuntimeException is recorded instead of failing
                    // at once, so every line is tried and all failures show together in the final
                    // "[]" check.
                    if (m.toolbar != null) m.toolbar.getChildAt(i).performClick();
                    else m.listView.performItemClick(null, i, i);
                    idle();
                } catch (RuntimeException e) {
                    failed.add(line + ": " + e);
                    continue;
                }
                String run = m.codes[i];
                // A "reset" line opens a Yes/No question instead of finishing, so the test answers
                // No to keep the settings. Every other line must finish its menu screen.
                if (run.equals("reset")) press(AlertDialog.BUTTON_NEGATIVE);
                else assertTrue(line, m.isFinishing());
                Intent started = shadowOf(m).getNextStartedActivity();
                // A "screen:" command must start the activity that MainMenus.screenClass maps it
                // to. A "browser:" command must leave AppState's file browser in the mode it
                // names, so "browser:4" passes only when AndroidFileBrowser.mode is 4.
                if (run.startsWith("screen:")) assertEquals(MainMenus.screenClass(run.substring(7)).getName(), started.getComponent().getClassName());
                if (run.startsWith("browser:")) assertEquals(run, "browser:" + AndroidFileBrowser.mode);
                // the Main Menu's lines open the other menus
                if (code == 1900 && new File(AppState.appFolder, m.captions[i]).isDirectory()) {
                    assertEquals("/" + m.captions[i] + "/" + m.captions[i] + ".dat", started.getStringExtra("DatFile"));
                }
            }
        }
        assertEquals("CM4", AppState.chargeMode);
        assertEquals("[]", failed.toString());
        // what the commands switched on is left off for the tests after this one
        defaults();
        AppState.trackLogOn = AppState.internetTesting = Sms.active = false;
        RouteState.cancelNavigation();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // After the cleanup, command 1908 must still start MruMapList.
        CommandDispatcher.dispatchCommand(-1, 1908);
        next(main, MruMapList.class);
    }

    @Test
    public void quitAsksYesEndsTheAppNoKeepsIt() throws Exception {
        Main main = MainStartTest.start();
        // courseUp is set here so the last check can show that confirming Exit wrote it to the
        // VelreLia preferences.
        AppState.courseUp = true;
        // Back asks the same quit question as the Exit line. No leaves Main running both times.
        main.onBackPressed();
        press(AlertDialog.BUTTON_NEGATIVE);
        pick(option(main, 1900), "Exit");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        pick(option(main, 1900), "Exit");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Reads true only if the confirmed Exit saved settings before finishing.
        assertTrue(main.getSharedPreferences("VelreLia", Context.MODE_PRIVATE).getBoolean("courseUp", false));
    }

    @Test
    public void resetSettingsFromItsMenuLineWithYesAndNo() throws Exception {
        Main main = MainStartTest.start();
        // Three settings are changed first. No must leave mmCountA at 42. Yes must set every name
        // in AppState.SETTINGS back to its entry in AppState.defaults.
        AppState.courseUp = true;
        AppState.mmCountA = 42;
        AppState.displayDatum = 3;
        MainMenus config = menu(main, 1151);
        pick(config, "Reset Settings");
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(42, AppState.mmCountA);
        pick(config, "Reset Settings");
        press(AlertDialog.BUTTON_POSITIVE);
        for (String name : AppState.SETTINGS) assertEquals(name, AppState.defaults.get(name), AppState.getValue(name));
        assertEquals("Settings have been reset to defaults", AppState.message);
        // A change made after the reset is not saved, so after the restart mmCountA reads back 10,
        // the value the reset stored.
        AppState.mmCountA = 42;
        restart();
        assertEquals(10, AppState.mmCountA);
    }

    @Test
    public void chargeModeLinesSetWhatField568Shows() throws Exception {
        Main main = MainStartTest.start();
        String[] shown = {"Off", "60/70/80", "60 max", "80 max", "80 turbo"};
        for (int i = 0; i < 5; i++) {
            pick(menu(main, 1907), "Charge Mode " + i);
            assertEquals("Charge Mode " + shown[i], field(568).trim());
        }
        restart();
        assertEquals("Charge Mode 80 turbo", field(568).trim());
    }

    /** A toggle line switches its setting, says so, and the setting outlives a restart. */
    @Test
    public void aToggleLineSwitchesItsSettingAndKeepsIt() throws Exception {
        Main main = MainStartTest.start();
        pick(menu(main, 1902), "Range Rings");
        assertTrue(AppState.rangeRingsEnabled);
        assertEquals("Range Rings is ON", AppState.message);
        main = restart();
        assertTrue(AppState.rangeRingsEnabled);
        pick(menu(main, 1902), "Range Rings");
        assertFalse(AppState.rangeRingsEnabled);
        assertEquals("Range Rings is OFF", AppState.message);
        restart();
        assertFalse(AppState.rangeRingsEnabled);
    }

    @Test
    public void anEditedMenuFileShowsItsChange() throws Exception {
        Main main = MainStartTest.start();
        File toolbar = new File(AppState.appFolder, "Main Toolbar/Main Toolbar.dat");
        String text = new String(Files.readAllBytes(toolbar.toPath()));
        // Only the caption is renamed. The first button must read "Closer" yet still lower
        // zoomIndex by one, showing that captions come from the file and commands from their code.
        write(toolbar, text.replace("Zoom In,", "Closer,"));
        main = restart();
        MainMenus m = option(main, 1201);
        Button first = (Button) m.toolbar.getChildAt(0);
        assertEquals("Closer", first.getText().toString());
        int zoom = AppState.zoomIndex;
        first.performClick();
        assertEquals(zoom - 1, AppState.zoomIndex);
        // edited while open: the refresh timer shows it, a bad code says so
        write(toolbar, "Nearer,1030\nBroken,12x4\n");
        // Polls for about 3 seconds until the refresh timer has reparsed the file into two
        // captions.
        for (int t = 0; t < 300 && m.captions.length != 2; t++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Nearer", ((Button) m.toolbar.getChildAt(0)).getText().toString());
        // 12x4 matches no command, so the click only sets the "Unknown menu command" message and
        // zoomIndex stays where the earlier click left it.
        m.toolbar.getChildAt(1).performClick();
        assertEquals("Unknown menu command 12x4", AppState.message);
        assertEquals(zoom - 1, AppState.zoomIndex);
    }

    @Test
    public void theTwoCodeTablesOfDispatchCommand() throws Exception {
        MainStartTest.start();
        int zoom = AppState.zoomIndex;
        // Each dispatch is judged by whether a new dialog appeared. 1000 opens nothing and leaves
        // zoom alone, 128 opens a dialog, and 1128 opens none but sets zoomIndex to
        // zoomIndexFor(250).
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        CommandDispatcher.dispatchCommand(-1, 1000);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(zoom, AppState.zoomIndex);
        CommandDispatcher.dispatchCommand(-1, 128);
        assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(zoom, AppState.zoomIndex);
        before = ShadowAlertDialog.getLatestAlertDialog();
        CommandDispatcher.dispatchCommand(-1, 1128);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(AppState.zoomIndexFor(250), AppState.zoomIndex);
    }
}
