/*
 * Confirms a settings reset: it restores AppState defaults first, then shows a translated notice
 * saying so, so the message follows the change.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class ResetSettingsListener implements DialogInterface.OnClickListener {
    final MainMenus mainMenus;

    ResetSettingsListener(MainMenus mainMenus) {
        this.mainMenus = mainMenus;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppState.resetSettings();
        AppState.showMessage(Translator.translate("Settings have been reset to defaults"));
    }
}
