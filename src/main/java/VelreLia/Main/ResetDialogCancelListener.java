/*
 * Close button handler for MainHandler's map-path-reset notice; clicking only cancels the dialog.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class ResetDialogCancelListener implements DialogInterface.OnClickListener {
    final MainHandler handler;

    ResetDialogCancelListener(MainHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
