/*
 * Positive button of MainHandler's UTM dialog. It clears utmDialogShowing and locationReady, so
 * GpsLocationListener stops moving the map and redrawing, and then cancels the dialog.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class UtmConfirmListener implements DialogInterface.OnClickListener {
    final MainHandler handler;

    UtmConfirmListener(MainHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int id) {
        MainView.utmDialogShowing = false;
        AppState.locationReady = false;
        dialog.cancel();
    }
}
