/*
 * A once-a-second loop on Main.timerHandler. It ages out the recent-fix flag after 20 seconds,
 * redraws the map on each pass while no fix is recent, and sets the window title to the map name
 * when the title changed or titleDirty is set. It reposts itself only while stopped is false, so
 * setting stopped ends the loop after the current pass.
 */
package VelreLia.Main;

final class TitleUpdateTask implements Runnable {
    public void run() {
        if (AppState.debugLog) {
            AppState.log("mrun 1");
        }
        if (!AppState.stopped) {
        		if (AppState.hasRecentFix) {
        			// While a fix is recent, this pass only checks its age. E.g. a fix 20,001 ms
        			// old clears the flag, and the next pass redraws.
        			if (System.currentTimeMillis() - AppState.lastFixTime > 20000L) {
        				AppState.hasRecentFix = false;
        			}
        		} else if (!AppState.dialogOpen) {
            	if (!AppState.mapBusy){
                AppState.redrawMode = 1;
                if (AppState.viewMode == 3) {
                    AppState.redrawMode = 3;
                }
                MainView.refresh();
            	}
        		}
            if (AppState.debugLog) {
                AppState.log("mrun 2");
            }
            // The title shown is the map name; currentTitle only decides when to refresh it.
            if (!AppState.lastTitle.equals(AppState.currentTitle) || (AppState.titleDirty)) {
            		AppState.titleDirty = false;
                String mapName = "" + cLib.getMapName();
                ((Main) AppState.view.getContext()).setTitle(mapName);
                AppState.lastTitle = AppState.currentTitle;
            }
            if (AppState.debugLog) {
                AppState.log("mrun 3");
            }
            Main.timerHandler.postDelayed(this, 1000L);
            if (AppState.debugLog) {
                AppState.log("mrun 4");
            }
        }
    }
}
