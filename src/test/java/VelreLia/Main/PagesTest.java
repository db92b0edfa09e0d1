/*
 * Checks page files (.PA1), which cLib parses into pages and panels and DisplayFormatter turns
 * into panel text. Page lines name pages, and Panel lines give the values the tests vary: field
 * code, unit, whether the unit is shown, decimals, size and caption. setUp clears both page file
 * paths and reloads so the default pages apply, then sets GPS speed to 10 and altitude to 100 so
 * the formatted text is known. Files are loaded through the Load Skin menu and the file browser,
 * and native graphics mode lets rendered pixels be read.
 */
package VelreLia.Main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {
    Main main;

    @Before
    public void setUp() throws Exception {
        main = MainStartTest.start();
        AppState.resetSettings();
        AppState.pageFile1 = "";
        AppState.pageFile2 = "";
        // With both paths empty, the load hook falls back to the default pages the first test
        // expects.
        FileActions.onPageFileLoaded();
        AppState.gpsActive = true;
        AppState.gpsSpeed = 10;
        AppState.gpsAltitude = 100;
    }

    static String pageFile(String name, String text) throws Exception {
        return StateTest.write(new File(AppState.appFolder, name), text);
    }

    /** Loads a page file from its Load Skin menu (302) line: the file browser in mode 4 or 5. */
    void browse(int mode, String path) {
        // Picking "Load Page File 1" or "2" opens the browser in mode 4 or 5, and the file is then
        // tapped by name.
        StateTest.pick(StateTest.menu(main, 1302), "Load Page File " + (mode - 3));
        EngineTest.click(StateTest.next(main, AndroidFileBrowser.class).get(), new File(path).getName());
    }

    @Test
    public void firstStartShowsTheDefaultPanelsWithLiveValues() {
        // A first start writes Default.PA1 under Pages. Its first panel has code 50, whose text
        // contains a time such as 12:34.
        assertTrue(new File(AppState.appFolder, "Pages/Default.PA1").isFile());
        assertEquals("Position", cLib.PageName(TrackLogger.page));
        assertEquals("50", cLib.Code(0));
        assertTrue(DisplayFormatter.formatField(0).matches(".*\\d+:\\d\\d.*"));
        // A gpsSpeed of 10 shows as 36.0 kph (10 × 3.6), and an altitude of 100 shows as 100 m.
        assertEquals("36.0 kph", DisplayFormatter.formatField(1));
        assertEquals("100 m", DisplayFormatter.formatField(2));
        MainScreenTest.render();
        // Panel places are in layout units that ScreenLayout converts to pixels: panel 3 starts 8
        // units down and panel 1 starts 34 units across.
        assertEquals(ScreenLayout.toPixelsY(8), ScreenLayout.panelTops[3]);
        assertEquals(ScreenLayout.toPixelsX(34), MainView.panelLefts[1]);
    }

    @Test
    public void loadedPageFilesShowTheirPanelsOfEachKind() throws Exception {
        String a = pageFile("A.PA1", "Page,Alpha\nPanel,110,kph,1,2,50,10,0,Speed\nPanel,116,OziCE,1,Auto,50,10,0,Alt\n"
                + "Panel,600,,0,Auto,100,40,1,Graph\n");
        String b = pageFile("B.PA1", "Page,Beta\nPanel,1204,,0,Auto,100,10,0,Pages\n");
        browse(4, a);
        assertEquals("Alpha", cLib.PageName(TrackLogger.page));
        // Decimals 2 on the Speed panel give 36.00 kph. Auto on the Alt panel gives 100 m.
        assertEquals("36.00 kph", DisplayFormatter.formatField(0));
        assertEquals("100 m", DisplayFormatter.formatField(1));
        // A 20-point tail with altitudes cycling through 100, 105, 110 and 115 gives the code-600
        // graph panel something to draw.
        for (int i = 0; i < 20; i++) {
            TrackLog.tailLats[i] = 50.9 + i * 0.001;
            TrackLog.tailLons[i] = -0.9;
            TrackLog.tailAlts[i] = 100 + 5 * (i % 4);
        }
        Bitmap screen = MainScreenTest.render();
        int graphFill = 0;
        // the graph fills the lower half of its 40-unit panel too, whatever the panel's top
        for (int y = ScreenLayout.panelTops[2] + ScreenLayout.toPixelsY(20); y < ScreenLayout.panelTops[2] + ScreenLayout.toPixelsY(40); y += 2) {
            for (int x = 0; x < AppState.screenWidth; x += 2) {
                // Counts pixels of the graph's fill colour, sampling every second pixel in each
                // direction.
                if (screen.getPixel(x, y) == Color.rgb(107, 155, 228)) graphFill++;
            }
        }
        assertTrue(graphFill > 10);
        browse(5, b);
        // After B loads into the second slot there are two pages in all, and the current page is
        // Beta.
        assertEquals(2, cLib.MaxPages());
        assertEquals("Beta", cLib.PageName(TrackLogger.page));
    }

    @Test
    public void thePageMenuListsThePagesAndPickingOneShowsIt() {
        // Command 1204 lists the two default pages. Row 1 is Trip, and picking it selects page 2,
        // so page numbers start at 1.
        PageMenu menu = StateTest.open(main, 1204, PageMenu.class);
        ListView list = menu.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Trip", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals(2, TrackLogger.page);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void tappingACommandPanelRunsItsCommand() throws Exception {
        browse(4, pageFile("C.PA1", "Page,Commands\nPanel,1286,,0,Auto,50,10,0,Grid\nPanel,50,,0,Auto,50,10,0,Time\n"));
        MainScreenTest.render();
        // The left tap falls on the Grid panel (code 1286) and switches grid on. The right tap
        // falls on the Time panel and must not switch it back off.
        for (int x : new int[] {10, AppState.screenWidth - 10}) {
            long t = SystemClock.uptimeMillis();
            AppState.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            AppState.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
            assertTrue(AppState.grid);
        }
    }

    @Test
    public void unitLabelAndDecimals() throws Exception {
        browse(4, pageFile("U.PA1", "Page,Units\nPanel,110,mph,0,1,50,10,0\nPanel,110,OziCE,1,Auto,50,10,0\n"
                + "Panel,116,OziCE,1,0,50,10,0\nPanel,116,meters,1,3,50,10,0\n"));
        AppState.speedUnits = 2;
        AppState.altitudeUnits = 1;
        // With speedUnits 2 and altitudeUnits 1, OziCE panels follow the app's units: 10 → 19.4 kn
        // and 100 → 328 ft. Panels naming mph or meters keep their own units, giving 22.4 and
        // 100.000 m. A 0 in the show-unit column drops the label, leaving "22.4 ".
        assertEquals("22.4 ", DisplayFormatter.formatField(0));
        assertEquals("19.4 kn", DisplayFormatter.formatField(1));
        assertEquals("328 ft", DisplayFormatter.formatField(2));
        assertEquals("100.000 m", DisplayFormatter.formatField(3));
    }

    @Test
    public void aPageFileWithBadLinesKeepsTheGoodOnes() throws Exception {
        String path = pageFile("Bad.PA1", "; note\nPanel,50,,0,Auto,50,10,0,No page line\nrubbish\nPage,Good\n"
                + "Panel,abc,kph,1,2,50,10,0\nPanel,110,kph\nPanel,110,kph,1,two,50,10,0\nPanel,116,meters,1,Auto,50,x,0\n"
                + "Panel,110,kph,1,2,50,10,0,Speed\n");
        // The count of 2 and the blank name of page 1 show that the panel before any Page line
        // makes a nameless page. On Good, only the Speed panel survives: lines with a bad code,
        // too few fields, a bad decimals value or a bad size are dropped.
        assertEquals(2, cLib.pgLoadPageFile(path, false));
        assertEquals("", cLib.PageName(1));
        assertEquals("Good", cLib.PageName(2));
        TrackLogger.selectPage(2, 1);
        assertEquals(1, cLib.pgPanelCount());
        assertEquals("Speed", cLib.pgCaption(0));
        // Asking for a panel index past the count gives "0".
        assertEquals("0", cLib.Code(1));
    }
}
