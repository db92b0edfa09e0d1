package VelreLia.Main;

/**
 * Refreshes after a settings or data change made outside the main screen.
 */
final class MapUtils {
    private MapUtils() {
    }

    /**
     * A language file was loaded (FileLanguageLoadThread).
     */
    static void applyLanguage() {
        MainView.refresh();
    }

    /**
     * The GPS device was chosen (cfg_gps).
     */
    static void refreshGpsSettings() {
        MainView.refresh();
    }

    /**
     * The GPS refresh option was changed (cfg_gps).
     */
    static void restartGpsSource() {
        MainView.refresh();
    }

    /**
     * The route changed: navigation ends when no route waypoint is left.
     */
    static void refreshRoute() {
        if (cLib.rtGetLastWpRoute() < 0) {
            RouteState.cancelNavigation();
        }
        MainView.refresh();
    }
}
