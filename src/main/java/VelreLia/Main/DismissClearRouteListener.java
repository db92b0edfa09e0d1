/*
 * No button of the clear-route dialog; the route is left untouched.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class DismissClearRouteListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// No: only closes the dialog.
		dialog.cancel();
	}
}
