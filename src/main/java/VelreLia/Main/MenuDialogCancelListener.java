/*
 * Dialog button handler created with a MainMenus; clicking only cancels the dialog.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class MenuDialogCancelListener implements DialogInterface.OnClickListener {
    final MainMenus mainMenus;

    MenuDialogCancelListener(MainMenus mainMenus) {
        this.mainMenus = mainMenus;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
