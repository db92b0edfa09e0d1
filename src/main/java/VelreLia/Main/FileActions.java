package VelreLia.Main;

/**
 * What follows a file that AndroidFileBrowser has loaded.
 */
final class FileActions {
    private FileActions() {
    }

    static void onPageFileLoaded() {
        MainView.refresh();
    }

    static void onNameSearchFileLoaded() {
        MainView.refresh();
    }

    static void onRouteFileLoaded() {
        MapUtils.refreshRoute();
        MainView.refresh();
    }
}
