/*
 * Switches track logging through AppState flags and cLib's log stop, and records which page of
 * panels is shown.
 */
package VelreLia.Main;

/**
 * Track log start and stop (MainHandler 6 and 7) and the page shown (PageMenu).
 */
final class TrackLogger {
    // The page of panels shown, from 1.
    static int page = 1;

    private TrackLogger() {
    }

    static void start() {
        AppState.trackLogStopped = false;
        cLib.trForceTrackLogStop(0);
        AppState.trackLogOn = true;
    }

    /**
     * trForceTrackLogStop(1) makes cLib ignore further fixes until it is started again.
     */
    static void stop() {
        AppState.trackLogOn = false;
        cLib.trForceTrackLogStop(1);
        AppState.trackLogStopped = true;
    }

    /**
     * mode is not used; the new page takes effect on the redraw.
     */
    static void selectPage(int page, int mode) {
        TrackLogger.page = page;
        MainView.refresh();
    }
}
