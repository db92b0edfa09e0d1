/*
 * Dialog button handler created with the Main activity; clicking only cancels the dialog, with no
 * other effect.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class StartupDialogCancelListener implements DialogInterface.OnClickListener {
    final Main mainActivity;

    StartupDialogCancelListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
