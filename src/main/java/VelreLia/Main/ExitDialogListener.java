/*
 * Dialog button handler that cancels the dialog and then sets result code 1 on the Main activity.
 * It does not finish the activity itself.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final Main mainActivity;

    ExitDialogListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        this.mainActivity.setResult(1);
    }
}
