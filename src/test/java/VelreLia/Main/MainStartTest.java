/*
 * Starts Main under Robolectric, waits until Main.ready turns true, and checks that AppState.view
 * is the activity's first content child and is on screen. The other test classes use start() as
 * their common way in.
 */
package VelreLia.Main;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    /** Starts Main and runs the UI thread until InitThread's code 40 has called onReady. */
    static Main start() throws InterruptedException {
        AppState.locationReady = true; // as in a new process: UtmConfirmListener clears it for that run
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Polls for up to 20 seconds, sleeping 10 ms between idles so work the init thread posts
        // can reach the main looper. On timeout it still returns, and the caller's assertion on
        // Main.ready reports the failure.
        long end = System.currentTimeMillis() + 20000L;
        while (!Main.ready && System.currentTimeMillis() < end) {
            Thread.sleep(10L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    @Test
    public void mainStartsAndShowsTheMainView() throws Exception {
        Main main = start();
        assertTrue(Main.ready);
        ViewGroup content = main.findViewById(android.R.id.content);
        assertSame(AppState.view, content.getChildAt(0));
        assertTrue(AppState.view.isShown());
    }
}
