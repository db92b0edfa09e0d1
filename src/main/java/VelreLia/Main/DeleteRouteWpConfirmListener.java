/*
 * Acts on the rt2List it is given: the native route drops the row at selectedIndex, the list's
 * count, names array and adapter are replaced, and the map route and main view are redrawn.
 */
package VelreLia.Main;

import android.content.DialogInterface;

/**
 * Yes: deletes the selected route waypoint, then rebuilds the list at the route's new size.
 */
class DeleteRouteWpConfirmListener implements DialogInterface.OnClickListener {

    DeleteRouteWpConfirmListener(final rt2List routeList) {
        this.routeList = routeList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cLib.rtDeleteWp(routeList.selectedIndex);

        // The list gets one row more than the route has waypoints.
        routeList.wpCount = cLib.rtGetRouteNumWp() + 1;
        routeList.wpNames = new String[routeList.wpCount];
        routeList.setListAdapter(new RouteWpListAdapter(routeList, routeList, R.layout.wplist, routeList.wpNames));

        MapUtils.refreshRoute();
        MainView.refresh();
    }

    final rt2List routeList;
}
