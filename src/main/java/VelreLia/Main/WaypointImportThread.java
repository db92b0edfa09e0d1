/*
 * Imports a waypoint file on a background thread: through GpxLoader for .gpx names on SDK 8 and
 * later, and through the native importer otherwise. The browser's handler is notified first
 * whatever the outcome. Then 99 yields a waypoint-limit message and 0 to 98 a loaded message,
 * while the -1 from an exception or an old SDK adds nothing further.
 */
package VelreLia.Main;

import android.os.Build;

class WaypointImportThread extends Thread {
    final AndroidFileBrowser MyFileBrowser;

    WaypointImportThread(final AndroidFileBrowser androidfilebrowser) {
        super();
        MyFileBrowser = androidfilebrowser;
    }

    @Override
    public void run() {

        int retVal = 0;
        try {
            if(AndroidFileBrowser.selectedPath.toUpperCase().endsWith(".GPX")) {
                // Below SDK 8 the user gets the unavailable message directly here, since -1
                // produces no message after the handler call.
                if(Build.VERSION.SDK_INT>=8) retVal = GpxLoader.importWaypointGpx(AndroidFileBrowser.selectedPath);
                else { showGpxUnavailable(); retVal = -1; }
            }
            else retVal = cLib.wpImportWpFile(AndroidFileBrowser.selectedPath);

        } catch (Exception exception) {
            // A failed import shows no message, as an unreadable file (-1) does.
            retVal = -1;
        }

        MyFileBrowser.handler.sendEmptyMessage(0);

        if (retVal == 99) {
            AppState.showMessage(Translator.translate("Number Waypoints Exceeded"));
        }
        if ((retVal >= 0) && (retVal < 99)) {
            AppState.showMessage(Translator.translate("Waypoint File Loaded"));
        }
    }

    private static void showGpxUnavailable() {
        AppState.showMessage(Translator.translate("GPX Import not available with this Android version"));
    }
}
