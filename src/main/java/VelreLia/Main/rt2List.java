/*
 * Shows the current route's waypoints in a list that holds one more row than rtGetRouteNumWp
 * reports, filled by RouteWpListAdapter. Tapping any row but the last opens a context menu. From
 * it the user can centre the map on the waypoint, open rt2WpEdit for it, or confirm its deletion
 * through the DeleteRouteWp listeners. An edit reports back through onActivityResult, which
 * rewrites that row's text and refreshes the adapter.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.text.DecimalFormat;

public class rt2List extends ListActivity implements View.OnCreateContextMenuListener {

    int contextIndex = -1;
    int selectedIndex;
    EditText nameEdit;
    EditText latEdit;
    EditText lonEdit;

    DecimalFormat indexFormat = new DecimalFormat("00000");
    DecimalFormat distanceFormat = new DecimalFormat("#.#");
    String[] wpNames;
    String text;
    int wpCount = 0;
    static double lat = 0.0;
    static double lon = 0.0;
    double radius = 0.0;
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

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

        // Load WP Names
        wpCount = cLib.rtGetRouteNumWp() + 1;

        wpNames = new String[wpCount];

        getListView().setOnCreateContextMenuListener(this);
        setListAdapter(new RouteWpListAdapter(this, this, R.layout.wplist, wpNames));

        // WP List
        setTitle(Translator.translate((String) getTitle()));

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The final row is excluded, so with wpCount 5 only positions 0 to 3 open a menu.
        if (position <(wpCount -1)) v.showContextMenu();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        contextIndex = info.position;
        selectedIndex = info.position;

        menu.setHeaderTitle(Translator.translate("Route Waypoint Options"));
        menu.add(0, 3, 2, Translator.translate("Show on Map"));
        menu.add(0, 2, 2, Translator.translate("Edit Properties"));
        menu.add(0, 1, 2, Translator.translate("Delete Waypoint"));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        super.onMenuItemSelected(featureId, item);

        boolean result = true;

        switch (item.getItemId()) {

            case 1:
                // Delete
                String name = cLib.rtGetWpName(selectedIndex);
                AlertDialog.Builder builder = new AlertDialog.Builder(getListView().getContext());
                // The dialog cannot be cancelled, so it closes only through Yes or No; both
                // listeners get this activity.
                builder.setMessage(Translator.translate("Are you sure you want to Delete Waypoint")+" [" +name+"] ?").setCancelable(false).setPositiveButton(Translator.translate("Yes"), new DeleteRouteWpConfirmListener(this)).setNegativeButton(Translator.translate("No"), new DeleteRouteWpCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                break;

            case 2:
                // Edit Waypoint
                Intent i2 = new Intent(this, rt2WpEdit.class);
                // Both indices travel as extras under the keys 0 and 1 and come back in the
                // result, so the right row can be rewritten. The request code 1 is not checked on
                // return.
                i2.putExtra("0", selectedIndex);
                i2.putExtra("1", contextIndex);
                startActivityForResult(i2, 1);
                break;

            case 3:
                // Mark on Display
                AppState.followPosition = false;
                // Centre map on Selected Waypoint
                MapIndexer.centreOn(cLib.rtGetRouteWpLat(selectedIndex), cLib.rtGetRouteWpLon(selectedIndex));
                finish();
                break;

            // onCreateContextMenu never adds ids 4 and 5; they are consumed with no action.
            case 4:
            case 5:
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, as when the editor finishes without setting a result, leaves the list
        // unchanged.
        if (data != null) {
            Bundle extras = data.getExtras();
            selectedIndex = extras.getInt("0");
            contextIndex = extras.getInt("1");

            // Edited
            if (resultCode == 1) {
                String name = cLib.rtGetWpName(selectedIndex);
                String index = indexFormat.format(selectedIndex);
                wpNames[contextIndex] = index + " " + name;
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            }
        }
    }

}
