/*
 * Timer task that calls MainMenus.refresh on each run, on the Timer's thread rather than the UI
 * thread.
 */
package VelreLia.Main;

import java.util.TimerTask;

class MenuRefreshTask extends TimerTask {
    final MainMenus mainMenus;

    MenuRefreshTask(MainMenus mainMenus) {
        this.mainMenus = mainMenus;
    }

    public void run() {
        this.mainMenus.refresh();
    }
}
