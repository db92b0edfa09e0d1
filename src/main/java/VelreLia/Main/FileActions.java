/*
 * Steps run once a page, names or route file has been loaded, by the browser or at start-up; each
 * ends by redrawing the main view. Page loading reads both page files in order, so the second
 * file's pages follow the first file's, and it picks the start page from AndroidFileBrowser.mode
 * and AppState.pageFileChanged.
 */
package VelreLia.Main;

/**
 * What follows a file that AndroidFileBrowser has loaded.
 */
final class FileActions {
    private FileActions() {
    }

    /**
     * Reads the pages of pageFile1 (the default page file of the app folder when none is set) and
     * then those of pageFile2, and shows the first page of the file picked last (browser mode 4 or
     * 5), whose choice is saved with the settings; at start, page 1.
     */
    static void onPageFileLoaded() {
        String first = AppState.pageFile1;
        if (first.length() == 0) first = AppState.appFolder + "/Pages/Default.PA1";
        int firstPages = cLib.pgLoadPageFile(first, false);
        if (AppState.pageFile2.length() > 0) cLib.pgLoadPageFile(AppState.pageFile2, true);
        // Example: the first file has 4 pages and the second brings MaxPages to 7, so page 5
        // opens; when the second adds no pages, page 1 opens.
        boolean second = AppState.pageFileChanged && AndroidFileBrowser.mode == 5 && cLib.MaxPages() > firstPages;
        if (AppState.pageFileChanged) AppState.saveSettings();
        AppState.pageFileChanged = false;
        TrackLogger.selectPage(second ? firstPages + 1 : 1, 1);
    }

    // keeps the names file picked in browser mode 6 (namesDatabasePath) for the next start
    static void onNameSearchFileLoaded() {
        AppState.saveSettings();
        MainView.refresh();
    }

    // a newly loaded route ends navigation along the one before
    static void onRouteFileLoaded() {
        if (RouteState.activeWaypoint != -1) {
            RouteState.cancelNavigation();
        }
        MapUtils.refreshRoute();
        MainView.refresh();
    }
}
