/*
 * Builds each row on demand: one record is loaded into cLib's current record, and its name and
 * position are read back from there. The name is also stored in nsList.names at the row's index.
 * Distance and bearing are measured from nsList.lat/lon with cLib's great-circle functions.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * One row per name record, or per search result when nsList.searchMode is set: the number, the
 * name, and the distance and bearing from the position nsList loaded (nsList.lat/lon).
 */
public class NameListAdapter extends ArrayAdapter {

    final nsList nameList;
    final DecimalFormat bearingFormat = new DecimalFormat("000");

    public NameListAdapter(nsList context, Context appContext, int textViewResourceId, String[] objects) {
        super(appContext, textViewResourceId, objects);
        nameList = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) nameList.getLayoutInflater().inflate(R.layout.nslist, parent, false);

        // cLib holds a single current record, so the nsGet calls below must come directly after
        // this load.
        if (nsList.searchMode) cLib.nsLoadSearchRecord(position);
        else cLib.nsLoadRecord(position);

        double lat = cLib.nsGetLat();
        double lon = cLib.nsGetLon();
        nameList.names[position] = cLib.nsGetName();

        // DisplayFormatter formats the metres, and unitLabel supplies the matching unit.
        String distance = DisplayFormatter.formatDistance(-1, cLib.CircleDistanceMeters(nsList.lat, nsList.lon, lat, lon), 1) + " " + DisplayFormatter.unitLabel;
        // The bearing is padded to three digits: 7.4 degrees shows as 007.
        String bearing = bearingFormat.format(cLib.CircleBearing(nsList.lat, nsList.lon, lat, lon));
        // Row numbers count from 1.
        row.setText(nameList.idFormat.format(position + 1) + " " + nameList.names[position] + "\n     " + distance + "  " + bearing + "\u00b0");
        return row;
    }
}
