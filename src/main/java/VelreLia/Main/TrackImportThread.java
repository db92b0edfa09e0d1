/*
 * Loads a track file on a background thread. GPX files go to GpxLoader as type 3, and any other
 * file goes to the native track loader. A native load that returns 0 to 98 is taken as a point
 * count and appended to the TrackLog arrays at slot trackCount. The browser's handler is notified
 * before the outcome message on every path, and redrawNeeded is set at the end of every run.
 */
package VelreLia.Main;

import android.os.Build;

class TrackImportThread extends Thread {
    final AndroidFileBrowser MyFileBrowser;

    TrackImportThread(final AndroidFileBrowser androidfilebrowser) {
        super();
        MyFileBrowser = androidfilebrowser;
    }

    @Override
    public void run() {

        int retVal = 0;
        try {
            // The extension test is case-insensitive, so both route.gpx and ROUTE.GPX take the GPX
            // path.
            if(AndroidFileBrowser.selectedPath.toUpperCase().endsWith(".GPX")) {
                if(Build.VERSION.SDK_INT>=8) retVal = GpxLoader.importGpx(AndroidFileBrowser.selectedPath, 3);
                else { AppState.showMessage(Translator.translate("GPX Import not available with this Android version")); retVal = -2; }
            } else {
            	retVal = cLib.trLoadTrackFile(AndroidFileBrowser.selectedPath, AppState.trackLoadMode);
            	// Only a successful native load is recorded; a result of 99 or a negative result
            	// leaves trackCount and the arrays untouched.
            	if ((retVal >= 0) && (retVal < 99)) {
                    TrackLog.trackPaths[TrackLog.trackCount] = AndroidFileBrowser.selectedPath;
            		TrackLog.trackTitles[TrackLog.trackCount] = "";
            		TrackLog.trackPointCounts[TrackLog.trackCount] = retVal;
            		TrackLog.trackVisible[TrackLog.trackCount] = 0;
            		TrackLog.trackCount++;
            	}
            }
        } catch (Exception exception) {
            // A failed load shows no message, as an unreadable file (-2) does.
            retVal = -2;
        }

        MyFileBrowser.handler.sendEmptyMessage(0);

        if (retVal == 99) {
            AppState.showMessage(Translator.translate("Number Track Points Exceeded"));
        }
        if ((retVal >= 0) && (retVal < 99)) {
            AppState.showMessage(Translator.translate("Track File Loaded"));
        }
        if (retVal == -1) {
            AppState.showMessage(Translator.translate("Track NOT Loaded - Number Tracks Exceeded"));
        }
        AppState.redrawNeeded = true;
    }
}
