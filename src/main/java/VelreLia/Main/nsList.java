/*
 * Lists the entries of a place-name database opened through cLib, with a search button and a
 * left-match checkbox. The list array is sized to the record count reported when the database
 * opens. A tap on a row opens a context menu. Each action loads that row's record, from the search
 * results when searchMode is set and from the full table otherwise, then centres the map, creates
 * a waypoint, or starts or stops navigation before finishing. The database is closed again in
 * onDestroy.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class nsList extends ListActivity implements View.OnCreateContextMenuListener {

    int contextIndex = -1;
    int selectedIndex;
    EditText nameEdit;
    EditText latEdit;
    EditText lonEdit;

    DecimalFormat idFormat = new DecimalFormat("00000");
    DecimalFormat distanceFormat = new DecimalFormat("#.#");
    String[] names;
    String searchText;
    int recordCount = 0;
    static boolean searchMode = false;
    static double lat = 0.0;
    static double lon = 0.0;
    int offset = 0;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This close pairs with the open in onCreate, so the database stays open for the life of
        // the activity.
        cLib.nsCloseDatabase();
        Housekeeping.tidyUp();
    }

    /**
     * Uses the map centre, replaced by the GPS fix when GPS is on and the map follows it.
     */
    static void loadCurrentPosition() {
        lat = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY);
        lon = cLib.xy2Lon(AppState.mapCentreX, AppState.mapCentreY);

        if (AppState.gpsOn && AppState.followPosition) {
            lat = AppState.gpsLat;
            lon = AppState.gpsLon;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nslist2);

        getListView();

        searchMode = false;

        // Localise
        String label = (String) getTitle();
        setTitle(Translator.translate(label));

        label = (String) (((Button)findViewById(R.id.ns_search)).getText());
        ((Button)findViewById(R.id.ns_search)).setText(Translator.translate(label));

        label = (String) (((CheckBox)findViewById(R.id.ns_left)).getText());
        ((CheckBox)findViewById(R.id.ns_left)).setText(Translator.translate(label));

        TextView tv = (TextView)getListView().getEmptyView();
        label = (String) tv.getText();
        tv.setText(Translator.translate(label));

        searchMode = false;

        // Load Current Screen Centre or Current Position Latitude & Longitude
        loadCurrentPosition();

        // Open Names Database
        recordCount = cLib.nsOpenDatabase(AppState.namesDatabasePath);
        // A negative count from the open is treated as an empty database, which also stops the
        // array allocation below from throwing NegativeArraySizeException.
        if(recordCount < 0) recordCount = 0;

        names = new String[recordCount];
        getListView().setOnCreateContextMenuListener(this);
        setListAdapter(new NameListAdapter(this, this, R.layout.nslist, names));

        setTitle(Translator.translate((String) getTitle()));
        CheckBox cb = (CheckBox) findViewById(R.id.ns_left);
        // toggle inverts the checkbox's initial layout state whenever nameSearchLeft is set.
        if(AppState.nameSearchLeft) {
            cb.toggle();
        }

        // Search button
        View.OnClickListener searchListener = new NameSearchClickListener(this);
        ((Button) findViewById(R.id.ns_search)).setOnClickListener(searchListener);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // A plain tap opens the same menu a long press would, so every row action goes through
        // onMenuItemSelected.
        v.showContextMenu();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The row position doubles as the record index passed to nsLoadRecord or
        // nsLoadSearchRecord.
        contextIndex = info.position;
        selectedIndex = info.position;

        menu.setHeaderTitle(Translator.translate("Name Options"));
        menu.add(0, 1, 2, Translator.translate("Show on Map"));
        menu.add(0, 2, 2, Translator.translate("Create Waypoint"));
        menu.add(0, 3, 2, Translator.translate("Navigate To"));
        menu.add(0, 4, 2, Translator.translate("Cancel Navigation"));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        super.onMenuItemSelected(featureId, item);

        boolean result = true;

        switch (item.getItemId()) {

            case 1:
                AppState.followPosition = false;
                // Each case loads the chosen record first, and the nsGet calls that follow then
                // return its values.
                if (searchMode) cLib.nsLoadSearchRecord(selectedIndex);
                else cLib.nsLoadRecord(selectedIndex);
                // Centre on Waypoint
                MapIndexer.centreOn(cLib.nsGetLat(), cLib.nsGetLon());
                finish();
                break;

            case 2:
                if (searchMode) cLib.nsLoadSearchRecord(selectedIndex);
                else cLib.nsLoadRecord(selectedIndex);
                // The waypoint is created unnamed at the record's position with -777.0 as height.
                // It is then named from the record only when the returned index is 0 or more.
                int index = WaypointRenderer.createWaypoint(cLib.nsGetLat(), cLib.nsGetLon(), -777.0, "", AppState.currentDate());
                if(index > -1) cLib.wpSetWaypointName(index, cLib.nsGetName());
                finish();
                break;

            case 3:
                if (searchMode) cLib.nsLoadSearchRecord(selectedIndex);
                else cLib.nsLoadRecord(selectedIndex);
                // Start Navigation
                double dlatX = cLib.nsGetLat();
                double dlonX = cLib.nsGetLon();
                // the target is kept in WGS84 (as wpList does); names are in the map datum
                AppState.gotoLat = cLib.latMap2WGS84(dlatX, dlonX);
                AppState.gotoLon = cLib.lonMap2WGS84(dlatX, dlonX);
                // The leg starts at the last known position, and activeWaypoint is reset to -1.
                AppState.legStartLat = AppState.lastLat;
                AppState.legStartLon = AppState.lastLon;
                RouteState.activeWaypoint = -1;
                AppState.gotoName = cLib.nsGetName();
                AppState.navigating = true;
                finish();
                break;

            case 4:
                // Cancel Navigation
                AppState.navigating = false;
                // Cancelling restores the target, leg start and name to -777.0 and unknown,
                // whichever row was chosen.
                AppState.gotoLat = -777.0;
                AppState.gotoLon = -777.0;
                AppState.legStartLat = -777.0;
                AppState.legStartLon = -777.0;
                RouteState.activeWaypoint = -1;
                AppState.gotoName = "unknown";
                finish();
                break;

            default:
                // Item ids not handled above fall back to the activity's options-item handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
