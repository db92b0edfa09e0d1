/*
 * Cancels the dialog on click; used as the No button.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
