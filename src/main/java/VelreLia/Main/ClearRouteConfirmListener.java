/*
 * On Yes, clears the native route and its stored name and length, then redraws the route and the
 * view.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ClearRouteConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// Clear Route
		cLib.rtClearRoute();
			
		AppState.routeName = "";
		AppState.routeLength = 0;

		MapUtils.refreshRoute();		
		MainView.refresh();
	}
}
