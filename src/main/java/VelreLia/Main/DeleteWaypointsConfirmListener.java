/*
 * Yes button of the delete-all-waypoints dialog: empties the native store, tells the user, then
 * signals the change.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DeleteWaypointsConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// Delete All Waypoints
		cLib.wpDeleteAllWaypoints();
		AppState.showMessage(Translator.translate("All Waypoints Deleted"));
		AppState.waypointsChanged();
	}
}
