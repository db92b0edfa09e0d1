/*
 * Converts the page model's percent sizes into screen pixels, using AppState's screen size.
 */
package VelreLia.Main;

/**
 * Panel sizes of the page model (cLib.w, h, bw) in screen pixels, and the top of each panel.
 * Sizes are percent of the main view's width (X) or height (Y).
 */
final class ScreenLayout {
    // Top pixel of each panel of the current page.
    static final int[] panelTops = new int[100];

    private ScreenLayout() {
    }

    /**
     * Multiplying before dividing keeps integer truncation under one pixel: 33 percent of 1080
     * gives 356.
     */
    static int toPixelsX(int percent) {
        return percent * AppState.screenWidth / 100;
    }

    static int toPixelsY(int percent) {
        return percent * AppState.screenHeight / 100;
    }
}
