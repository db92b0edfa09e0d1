/*
 * Close button handler for MainHandler's missing-map notice; clicking only cancels the dialog.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class MessageDialogCancelListener implements DialogInterface.OnClickListener {
    final MainHandler handler;

    MessageDialogCancelListener(MainHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
