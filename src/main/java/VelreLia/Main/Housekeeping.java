/*
 * Saves the settings, then redraws the main view, in that order.
 */
package VelreLia.Main;

/**
 * Tidying when a screen closes (nsList): the settings it changed (ns_left) are kept and the map is
 * redrawn with what the screen changed.
 */
final class Housekeeping {
    private Housekeeping() {
    }

    static void tidyUp() {
        AppState.saveSettings();
        MainView.refresh();
    }
}
