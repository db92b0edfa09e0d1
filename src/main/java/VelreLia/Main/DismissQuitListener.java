/*
 * Cancels a quit question; nothing is saved and nothing stops.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DismissQuitListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// Only closes the dialog; the app keeps running.
		dialog.cancel();
	}
}
