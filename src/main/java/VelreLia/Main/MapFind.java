/*
 * Lists the indexed maps holding the map centre, or the GPS position when following, each labelled
 * with its number, name and metres per pixel, and opens the one picked, centred on that position.
 * found keeps the map numbers in list order, so a row position maps straight to a map number.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The indexed maps that hold the position at the screen centre (or the GPS fix when following),
 * the most detailed first (cmd 40). Picking one opens it at that position.
 */
public class MapFind extends ListActivity {

	ArrayList<Integer> found = new ArrayList<Integer>();
	double lat, lon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lat = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY);
		lon = cLib.xy2Lon(AppState.mapCentreX, AppState.mapCentreY);
		if (AppState.gpsOn && AppState.followPosition) {
			lat = AppState.gpsLat;
			lon = AppState.gpsLon;
		}
		found = MapIndexer.mapsHolding(lat, lon);
		DecimalFormat df = new DecimalFormat("0.0");
		String[] names = new String[found.size()];
		for (int i = 0; i < found.size(); i++) {
			int n = found.get(i);
			// Map numbers start at 1, so n - 1 is the list slot.
			names[i] = n + " " + MapIndexer.maps.get(n - 1).mapName + " (" + df.format(MapIndexer.files.get(n - 1).metresPerPixelX()) + " m/pixel)";
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setTitle(Translator.translate("Maps at") + " " + cLib.GetPosition(lat, lon, 0, 2));
		if (found.isEmpty()) AppState.showMessage(Translator.translate("No Maps found"));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The map is loaded before centreOn, which then finds it already holds the position.
		MapLoader.loadMap(found.get(position), 1);
		MapIndexer.centreOn(lat, lon);
		finish();
	}
}
