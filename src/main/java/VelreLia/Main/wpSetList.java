/*
 * Lists the .WPT files in the data folder, sorted by name without regard to case. A pick imports
 * that file through cLib.wpImportWpFile, shows a message that depends on the return value, reports
 * the change to the waypoints and closes the screen.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The waypoint sets: the .WPT files in the data folder. Picking one loads its waypoints into the
 * store, with the messages of a waypoint file load.
 */
public class wpSetList extends ListActivity {

    ArrayList<String> setNames = new ArrayList<String>();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // listFiles returns null when the folder is missing or cannot be read; the list is then
        // empty.
        File[] files = new File(AppState.dataFolder).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test ignores case, and folders are skipped even if their name ends in
                // .wpt.
                if (file.isFile() && file.getName().toUpperCase().endsWith(".WPT")) setNames.add(file.getName());
            }
        }
        // Sorting without regard to case puts "b.wpt" before "C.WPT".
        Collections.sort(setNames, String.CASE_INSENSITIVE_ORDER);
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, setNames));

        setTitle(Translator.translate((String) getTitle()));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // 99 means the store is full, 0 to 98 loaded
        int retVal = cLib.wpImportWpFile(AppState.dataFolder + "/" + setNames.get(position));
        if (retVal == 99) {
            AppState.showMessage(Translator.translate("Number Waypoints Exceeded"));
        }
        // A negative value matches neither test and shows no message.
        if ((retVal >= 0) && (retVal < 99)) {
            AppState.showMessage(Translator.translate("Waypoint File Loaded"));
        }
        // Called whatever the import returned.
        AppState.waypointsChanged();
        finish();
    }
}
