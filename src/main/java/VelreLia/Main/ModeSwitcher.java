/*
 * Saves the settings so the chosen mode survives a restart, then redraws so it shows.
 */
package VelreLia.Main;

/**
 * Acts on AppState.chargeMode ("CM0".."CM4", cmds 306-310): the mode is kept with the settings
 * and field 568 shows it.
 */
final class ModeSwitcher {
    private ModeSwitcher() {
    }

    static void apply() {
        AppState.saveSettings();
        MainView.refresh();
    }
}
