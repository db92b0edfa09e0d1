/*
 * Lists the loaded route's waypoints for rt2List. Each row's text is built once, the first time
 * the row is drawn, and cached in rt2List.wpNames, the same array the ArrayAdapter displays.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * One row per route waypoint, "00003 NAME" (the form rt2List writes back after an edit), kept in
 * rt2List.wpNames, the array this adapter shows. The row after the last waypoint is a placeholder.
 */
public class RouteWpListAdapter extends ArrayAdapter {

    final rt2List routeList;

    public RouteWpListAdapter(rt2List context, Context appContext, int textViewResourceId, String[] objects) {
        super(appContext, textViewResourceId, objects);
        routeList = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an empty slot is built; a filled slot is shown as it stands.
        if (routeList.wpNames[position] == null) {
            // Positions past the last waypoint get the placeholder, e.g. position 3 of a
            // three-waypoint route.
            if (position < cLib.rtGetRouteNumWp()) {
                routeList.wpNames[position] = routeList.indexFormat.format(position) + " " + cLib.rtGetWpName(position);
            } else {
                routeList.wpNames[position] = Translator.translate("-----");
            }
        }
        // The base adapter reads the same array, so the text just stored is what the row shows.
        return super.getView(position, convertView, parent);
    }
}
