/*
 * Handles the No answer to deleting a route waypoint by cancelling the dialog only; the rt2List
 * passed in is kept in routeList.
 */
package VelreLia.Main;

import android.content.DialogInterface;

/**
 * No: closes the dialog and keeps the route waypoint.
 */
class DeleteRouteWpCancelListener implements DialogInterface.OnClickListener {

    DeleteRouteWpCancelListener(final rt2List routeList) {
        this.routeList = routeList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    final rt2List routeList;
}
