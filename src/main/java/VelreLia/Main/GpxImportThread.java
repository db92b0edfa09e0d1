/*
 * Runs a GPX import on a background thread, choosing GpxLoader's import type from the file
 * browser's static mode (8, 13 and 14 give types 1, 2 and 3) and reading the static selected path.
 * After the import it notifies the browser's handler. It then reports the outcome: 99 gives a
 * waypoint-limit message, and 0 to 98 gives a loaded message.
 */
package VelreLia.Main;

class GpxImportThread extends Thread {
    final AndroidFileBrowser MyFileBrowser;
    
    GpxImportThread(final AndroidFileBrowser androidfilebrowser) {
        super();
        MyFileBrowser = androidfilebrowser;
    }

    @Override
    public void run() {

        int retVal = 0;
        try {
            retVal = 0;

            if(AndroidFileBrowser.mode==8) retVal = GpxLoader.importGpx(AndroidFileBrowser.selectedPath, 1);

            if(AndroidFileBrowser.mode==13) retVal = GpxLoader.importGpx(AndroidFileBrowser.selectedPath, 2);

            // Import Track GPX
            if(AndroidFileBrowser.mode==14) retVal = GpxLoader.importGpx(AndroidFileBrowser.selectedPath, 3);
        }
        // A failed import shows no message, as a file that is not read (NOT_READ).
        catch (Exception exception) { retVal = GpxLoader.NOT_READ; }

        // The handler gets message 0 on every path, success or exception, before any message is
        // shown to the user.
        MyFileBrowser.handler.sendEmptyMessage(0);

        if (retVal == 99) {
            AppState.showMessage(Translator.translate("Number Waypoints Exceeded"));
        }

        if ((retVal >= 0) && (retVal < 99)) {
            AppState.showMessage(Translator.translate("GPX File Loaded"));
        }
    }
}
