package VelreLia.Main;

/**
 * Tidying when a screen closes (nsList): the map is redrawn with what the screen changed.
 */
final class Housekeeping {
    private Housekeeping() {
    }

    static void tidyUp() {
        MainView.refresh();
    }
}
