/*
 * Loads the file picked in the file browser off the main thread, then sends message 0 to the
 * browser's handler and flags a redraw.
 */
package VelreLia.Main;

class MapLoadThread extends Thread {
    final AndroidFileBrowser MyFileBrowser;

    MapLoadThread(final AndroidFileBrowser androidfilebrowser) {
        super();
        MyFileBrowser = androidfilebrowser;
    }

    @Override
    public void run() {
        // Load errors are swallowed, so the handler and the redraw flag are still signalled after
        // a failure.
        try {
            FileUtils.load(AndroidFileBrowser.selectedPath);
        } catch (Exception exception) {

        }

        MyFileBrowser.handler.sendEmptyMessage(0);
        AppState.redrawNeeded = true;
    }
}
