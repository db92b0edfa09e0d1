/*
 * Drives the started app through command codes, menu screens and dialogs, then checks settings,
 * language files, reset dialogs and on-screen messages. AppState's statics outlive a Robolectric
 * test, so setUp puts every setting back to its default first, and restart does the same before
 * starting Main again; whatever survives a restart can only have come from storage. The static
 * helpers are shared with the other test classes. They run a command through CommandDispatcher,
 * build the screen it started from that screen's intent, and click menu lines or dialog buttons,
 * idling the main looper so posted work runs before the assertions.
 */
package VelreLia.Main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, language, command dialogs and messages, run from the app. */
@RunWith(RobolectricTestRunner.class)
public class StateTest {

    // ---- helpers the menu and settings-screen tests share ----

    /** Every setting in memory back to its default (statics outlive a Robolectric test). */
    static void defaults() throws Exception {
        // Every name in SETTINGS must match a static field of AppState, or getDeclaredField
        // throws. The value comes from the defaults map and is unboxed into primitive fields.
        for (String name : AppState.SETTINGS) AppState.class.getDeclaredField(name).set(null, AppState.defaults.get(name));
        AppState.message = null;
        AppState.zoomChanged = false;
    }

    /** A restart: the settings in memory are lost, Main starts and reads the stored ones. */
    static Main restart() throws Exception {
        // Defaults go in first, so any setting that differs after the start was read back from
        // storage, not left over in memory.
        defaults();
        return MainStartTest.start();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as posted runnables and the work a
        // dialog click schedules.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes text to f (its folder made first); f's path. */
    static String write(File f, String text) throws Exception {
        // f must have a parent folder; a bare file name gives a null parent here. mkdirs does
        // nothing when the folder already exists.
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f.getPath();
    }

    /** The text of display field code, shown by a one-panel page. */
    static String field(int code) throws Exception {
        File page = new File(AppState.dataFolder, "field.PA1");
        // Every call overwrites the same field.PA1 with a one-panel page carrying code. The page
        // is loaded, TrackLogger.page is set to 1 and the text comes from formatField(0), so two
        // calls with the same code compare like for like.
        write(page, "Page,t\nPanel," + code + ",OziCE,0,Auto,10,10,0\n");
        cLib.pgLoadPageFile(page.getPath(), false);
        TrackLogger.page = 1;
        return DisplayFormatter.formatField(0);
    }

    /** The screen from has just started, built and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be fetched only once. setup then runs the screen through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs a command and shows the screen it starts. */
    static <T extends Activity> T open(Main main, int code, Class<T> screen) {
        CommandDispatcher.dispatchCommand(-1, code);
        return next(main, screen).get();
    }

    /** Runs a command as a menu line does and shows the menu screen it opens. */
    static MainMenus menu(Main main, int code) {
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains intents left by earlier commands, so next sees the menu this
        // command starts and not a stale one.
        CommandDispatcher.dispatchCommand(-1, code);
        return next(main, MainMenus.class).get();
    }

    /** Picks the line with this caption. */
    static void pick(MainMenus m, String caption) {
        // The caption must match exactly, translations included. A missing caption gives -1 and
        // fails with the caption as the message. The click passes no view and uses the index as
        // both position and id.
        int i = java.util.Arrays.asList(m.captions).indexOf(caption);
        assertTrue(caption, i >= 0);
        m.listView.performItemClick(null, i, i);
        idle();
    }

    static void press(int button) {
        // Acts on the most recently shown dialog, so it must follow the command that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Before
    public void setUp() throws Exception {
        defaults();
    }

    @Test
    public void aCommandSettingIsKeptAfterRestart() throws Exception {
        Main main = MainStartTest.start();
        MainMenus ops = menu(main, 1902);
        pick(ops, "Course Up");
        pick(ops, "GPS Position Tracking");
        assertEquals("GPS Position Tracking is OFF", AppState.message);
        // The picks above were written to storage. Course Up turned on and following turned off,
        // as the OFF message shows, and both read back that way after the in-memory reset.
        restart();
        assertTrue(AppState.courseUp);
        assertFalse(AppState.followPosition);
    }

    @Test
    public void aLanguageFileFromTheBrowserTranslatesLaterTexts() throws Exception {
        Main main = MainStartTest.start();
        // fr.AZL holds two translations and empty.AZL holds none. Loading the empty file second
        // must leave the French texts and the loaded message as they were.
        write(new File(AppState.appFolder, "fr.AZL"), "Main Menu=Menu principal\n"
                + "Language File Loaded - VelreLia must be Restarted=Langue chargée\n");
        write(new File(AppState.appFolder, "empty.AZL"), "");
        for (String file : new String[] {"fr.AZL", "empty.AZL"}) {
            pick(menu(main, 1910), "Load Language File");
            AndroidFileBrowser browser = next(main, AndroidFileBrowser.class).get();
            RoutesTest.pick(browser, file);
            // Polls up to 500 times 10 ms apart (about 5 s), idling the looper each round until
            // the browser finishes.
            for (int t = 0; t < 500 && !browser.isFinishing(); t++) {
                Thread.sleep(10);
                idle();
            }
            assertEquals("Langue chargée", AppState.message);
            assertEquals("Menu principal", Translator.translate("Main Menu"));
        }
        // A file that does not exist makes loadLanguage answer false.
        assertFalse(Translator.loadLanguage(AppState.appFolder + "/missing.AZL"));
        RoboMenu options = new RoboMenu(main);
        // The options menu is built after the load, so its first title shows that translated texts
        // reach menus too.
        main.onCreateOptionsMenu(options);
        assertEquals("Menu principal", options.getItem(0).getTitle().toString());
        // back to the app's own texts for the tests after this one
        write(new File(AppState.appFolder, "en.AZL"), "x=x\n");
        Translator.loadLanguage(AppState.appFolder + "/en.AZL");
        AppState.languageName = "";
    }

    @Test
    public void eachCommandDialogResetsItsFieldAndCancelKeepsIt() throws Exception {
        MainStartTest.start();
        // In each row, the first code is the command whose dialog resets, and the rest are display
        // field codes it must clear. The last row, command 140, must clear the fields of commands
        // 132, 135 and 138 together.
        int[][] dialogs = {{112, 111}, {114, 113}, {119, 118}, {121, 120}, {128, 129},
                {132, 130}, {135, 133}, {138, 136}, {140, 130, 133, 136}};
        for (int[] d : dialogs) {
            // Non-zero values are set before every row, so an earlier row's reset cannot make a
            // later row's check pass by itself.
            AppState.averageSpeed = 5;
            AppState.maxSpeed = 9;
            AppState.maxAltitude = 300;
            AppState.minAltitude = 100;
            AppState.accelMax = 2;
            AppState.odometer1 = AppState.odometer2 = AppState.odometer3 = 1500;
            String[] before = new String[d.length];
            // before[0] stays unused, since index 0 is the command.
            for (int i = 1; i < d.length; i++) before[i] = field(d[i]);
            CommandDispatcher.dispatchCommand(-1, d[0]);
            // Cancel comes first and must leave every field as it was. OK then has to change each
            // one to empty or zero.
            press(AlertDialog.BUTTON_NEGATIVE);
            for (int i = 1; i < d.length; i++) assertEquals(before[i], field(d[i]));
            CommandDispatcher.dispatchCommand(-1, d[0]);
            press(AlertDialog.BUTTON_POSITIVE);
            for (int i = 1; i < d.length; i++) {
                assertNotEquals("field " + d[i], before[i], field(d[i]));
                String f = field(d[i]);
                assertTrue(f.isEmpty() || AppState.toDouble(f) == 0);
            }
            assertEquals("Reset", AppState.message);
        }
    }

    @Test
    public void messagesFromTheUiThreadAndAWorkerThreadShow() throws Exception {
        MainStartTest.start();
        AppState.showMessage("from the UI thread");
        // On the UI thread the message is drawn at once, with no idle needed.
        assertTrue(drawnText().contains("from the UI thread"));
        Thread worker = new Thread(() -> AppState.showMessage("from a worker"));
        worker.start();
        worker.join();
        // The flag is cleared before idling, so wasInvalidated reports only an invalidate made
        // while the looper ran what the worker queued.
        shadowOf(AppState.view).clearWasInvalidated();
        idle();
        assertTrue(shadowOf(AppState.view).wasInvalidated());
        assertTrue(drawnText().contains("from a worker"));
        AppState.clearMessage();
        assertFalse(drawnText().contains("from a worker"));
    }

    static String drawnText() {
        // Draws the view onto a 480 x 800 bitmap and joins every string the shadow canvas
        // recorded, one per line, so callers can test for any drawn text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        AppState.view.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        return text.toString();
    }

    @Test
    public void helperRules() {
        // getField counts from 1 and trims, so field 2 of "a, b ,c" is "b". Field 4 of three gives
        // the default "x".
        assertEquals("b", AppState.getField("a, b ,c", 2, "x"));
        assertEquals("x", AppState.getField("a,b,c", 4, "x"));
        // The whole string must be a number: "12a" gives 0. " 7.9 " is trimmed and its fraction
        // dropped, giving 7.
        assertEquals(0, AppState.toInt("12a"));
        assertEquals(7, AppState.toInt(" 7.9 "));
        // The name is the prefix, an underscore, 8 digits, an underscore, 6 digits, then the
        // extension.
        assertTrue(AppState.buildFileName("tt", "plt").matches("tt_\\d{8}_\\d{6}\\.plt"));
    }
}
