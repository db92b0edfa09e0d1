/*
 * Lists every named waypoint with its distance and bearing from the current position. buildList
 * fills wpIndices and wpLabels, optionally sorted nearest first. A tap or long press opens the
 * context menu, and onCreateContextMenu converts the row into a store index in selectedIndex. The
 * menu actions centre the map, start navigation, or open a dialog. Those dialogs report back to
 * onClick, which changes the store and rebuilds the list. selectedIndex is shared state that the
 * menu sets and the dialogs read.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The waypoints in the store, one row each with the distance and bearing from the position. Extra
 * "0" is 0 for the store's order and 1 for the nearest first. A row offers show on map, edit
 * (name and position), delete and navigate to.
 */
public class wpList extends ListActivity implements View.OnCreateContextMenuListener, DialogInterface.OnClickListener {

    /**
     * A store index, not a list row; the edit and delete dialogs read it.
     */
    int selectedIndex;
    /**
     * 0 keeps the store's order; 1 sorts nearest first.
     */
    int listMode = 0;
    EditText nameEdit;
    EditText latEdit;
    EditText lonEdit;
    AlertDialog editDialog;

    DecimalFormat indexFormat = new DecimalFormat("00000");
    DecimalFormat bearingFormat = new DecimalFormat("000");
    // US symbols, so Double.parseDouble reads the text back
    DecimalFormat positionFormat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
    /** Store index of each row's waypoint. */
    int[] wpIndices;
    String[] wpLabels;
    /**
     * Static, so the last position read here is shared by every instance.
     */
    static double lat = 0.0;
    static double lon = 0.0;

    /**
     * Uses the map centre, or the GPS fix when GPS is on and following position.
     */
    static void loadCurrentPosition() {
        // Defaults to the map centre, converted from map coordinates.
        lat = cLib.xy2Lat(AppState.mapCentreX, AppState.mapCentreY);
        lon = cLib.xy2Lon(AppState.mapCentreX, AppState.mapCentreY);

        // The GPS fix replaces the centre only while GPS is on and the map follows the position.
        if (AppState.gpsOn && AppState.followPosition) {
            lat = AppState.gpsLat;
            lon = AppState.gpsLon;
        }
    }

    /**
     * Rows for the waypoints that have a name (an empty name is no waypoint, as WaypointRenderer
     * reads the store).
     */
    void buildList() {
        loadCurrentPosition();

        int count = 0;
        // Sized for every slot, but only the first count entries are filled and used.
        int[] indices = new int[cLib.waypointCount];
        double[] distances = new double[cLib.waypointCount];
        for (int i = 0; i < cLib.waypointCount; i++) {
            if (cLib.wpGetName(i).length() > 0) {
                indices[count] = i;
                // Distances are kept beside the indices so the sort can move both arrays together.
                distances[count] = cLib.CircleDistanceMeters(lat, lon, cLib.wpGetLat(i), cLib.wpGetLon(i));
                count++;
            }
        }

        // Nearest first: a plain insertion sort on the distance
        if (listMode == 1) {
            for (int i = 1; i < count; i++) {
                for (int j = i; j > 0 && distances[j] < distances[j - 1]; j--) {
                    double d = distances[j]; distances[j] = distances[j - 1]; distances[j - 1] = d;
                    int k = indices[j]; indices[j] = indices[j - 1]; indices[j - 1] = k;
                }
            }
        }

        wpIndices = new int[count];
        wpLabels = new String[count];
        for (int i = 0; i < count; i++) {
            int wp = indices[i];
            wpIndices[i] = wp;
            // Distance is formatted by DisplayFormatter and followed by its unit label.
            String distance = DisplayFormatter.formatDistance(-1, distances[i], 1) + " " + DisplayFormatter.unitLabel;
            String bearing = bearingFormat.format(cLib.CircleBearing(lat, lon, cLib.wpGetLat(wp), cLib.wpGetLon(wp)));
            // Five-digit store index, name, and on a second indented line the distance and a
            // three-digit bearing. Example: "00012 Home", then "045°" after the distance.
            wpLabels[i] = indexFormat.format(wp) + " " + cLib.wpGetName(wp) + "\n     " + distance + "  " + bearing + "\u00b0";
        }

        // Replacing the adapter is enough to refresh the screen after an edit or delete.
        setListAdapter(new ArrayAdapter(this, R.layout.wplist, wpLabels));
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // A missing "0" key gives 0, the store's order.
        if (extras != null) listMode = extras.getInt("0");

        buildList();
        getListView().setOnCreateContextMenuListener(this);

        setTitle(Translator.translate((String) getTitle()));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // A plain tap opens the same menu as a long press.
        v.showContextMenu();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu position is a list row; wpIndices maps it back to the store slot.
        selectedIndex = wpIndices[info.position];

        menu.setHeaderTitle(Translator.translate("Waypoint Options"));
        menu.add(0, 1, 2, Translator.translate("Show on Map"));
        menu.add(0, 2, 2, Translator.translate("Edit Properties"));
        menu.add(0, 3, 2, Translator.translate("Delete Waypoint"));
        menu.add(0, 4, 2, Translator.translate("Navigate To"));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        // The super call is made, but its return value is replaced by the switch below.
        super.onMenuItemSelected(featureId, item);

        boolean result = true;

        switch (item.getItemId()) {

            case 1:
                // Show on Map
                AppState.followPosition = false;
                MapIndexer.centreOn(cLib.wpGetLat(selectedIndex), cLib.wpGetLon(selectedIndex));
                finish();
                break;

            case 2:
                // Edit: name, latitude and longitude (decimal degrees); Save comes to onClick
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);
                nameEdit = new EditText(this);
                nameEdit.setText(cLib.wpGetName(selectedIndex));
                latEdit = new EditText(this);
                // The signed and decimal flags let a keyboard enter negative and fractional
                // degrees.
                latEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                latEdit.setText(positionFormat.format(cLib.wpGetLat(selectedIndex)));
                lonEdit = new EditText(this);
                lonEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                lonEdit.setText(positionFormat.format(cLib.wpGetLon(selectedIndex)));
                layout.addView(nameEdit);
                layout.addView(latEdit);
                layout.addView(lonEdit);
                // Save is handled by this activity's onClick; Cancel has no listener and only
                // closes the dialog.
                editDialog = new AlertDialog.Builder(this).setTitle(Translator.translate("Edit Properties")).setView(layout)
                        .setPositiveButton(Translator.translate("Save"), this).setNegativeButton(Translator.translate("Cancel"), null).create();
                editDialog.show();
                break;

            case 3:
                // Delete, once confirmed in onClick
                AlertDialog.Builder builder = new AlertDialog.Builder(getListView().getContext());
                builder.setMessage(Translator.translate("Are you sure you want to Delete Waypoint") + " [" + cLib.wpGetName(selectedIndex) + "] ?")
                        .setCancelable(false).setPositiveButton(Translator.translate("Yes"), this).setNegativeButton(Translator.translate("No"), null);
                builder.create().show();
                break;

            case 4:
                // Navigate To: the target is WGS 84 like the fix it is measured from; the store
                // holds the map datum
                double wpLat = cLib.wpGetLat(selectedIndex);
                double wpLon = cLib.wpGetLon(selectedIndex);
                // Both conversions take the stored pair, because latitude and longitude are
                // converted together.
                AppState.gotoLat = cLib.latMap2WGS84(wpLat, wpLon);
                AppState.gotoLon = cLib.lonMap2WGS84(wpLat, wpLon);
                // The leg starts at the last known fix.
                AppState.legStartLat = AppState.lastLat;
                AppState.legStartLon = AppState.lastLon;
                // not a route waypoint
                RouteState.activeWaypoint = -1;
                AppState.gotoName = cLib.wpGetName(selectedIndex);
                AppState.navigating = true;
                finish();
                break;

            default:
                // Unknown ids go to onOptionsItemSelected.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Save of the edit dialog, or Yes of the delete question.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialogs are told apart by identity, because both send their positive button here.
        if (dialog == editDialog) {
            cLib.wpSetWaypointName(selectedIndex, nameEdit.getText().toString());
            try {
                // Both numbers are parsed before the call, so one bad field leaves the position as
                // it was while the new name stays saved.
                cLib.wpSetWaypointLatLon(selectedIndex, Double.parseDouble(latEdit.getText().toString()), Double.parseDouble(lonEdit.getText().toString()));
            } catch (NumberFormatException e) {
                AppState.showMessage(Translator.translate("Position not changed"));
            }
        } else {
            cLib.wpDeleteWaypoint(selectedIndex);
        }
        // Reports the change, then rebuilds so the rows and wpIndices match the store again.
        AppState.waypointsChanged();
        buildList();
    }
}
