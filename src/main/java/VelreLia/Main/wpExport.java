/*
 * Export screen: the field suggests a file name, and Save writes every named waypoint to that file
 * in the data folder. onClick makes sure the name ends with the extension, calls write, and
 * reports the result. write wraps writeWptFile, which writes the header and the waypoint lines and
 * returns how many waypoints it wrote. Both Save and Cancel close the screen.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes the waypoints to a .WPT file in the data folder, named in the field.
 *
 * The file, as cLib.wpImportWpFile reads it back: four header lines ("OziExplorer Waypoint File
 * Version 1.1", "WGS 84", "Reserved 2", "Reserved 3"), then one line a waypoint:
 * number, name, lat, lon (WGS 84), date, symbol, 1, 3, fore and back colour (BGR), description, 0, 0,
 * proximity (m), altitude (ft, -777 none), 6, 0, 17, 0, proximity time, 2, , proximity file,
 * with commas inside texts written as character 209.
 */
public class wpExport extends Activity implements View.OnClickListener {

    EditText nameEdit;
    // Gpx_Export shares this screen: the kind of file it names, its prefix and extension.
    String kind = "Waypoint";
    String prefix = "wp";
    String extension = "wpt";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileexport);

        // Localise
        setTitle(Translator.translate((String) getTitle()));

        ((TextView) findViewById(R.id.fe_label)).setText(Translator.translate(kind + " File Name"));

        String label = (String) (((Button) findViewById(R.id.fe_save)).getText());
        ((Button) findViewById(R.id.fe_save)).setText(Translator.translate(label));

        label = (String) (((Button) findViewById(R.id.fe_cancel)).getText());
        ((Button) findViewById(R.id.fe_cancel)).setText(Translator.translate(label));

        nameEdit = (EditText) findViewById(R.id.fe_filename);
        // Suggests a name built from the prefix and extension; the user may change it.
        nameEdit.setText(AppState.buildFileName(prefix, extension));

        findViewById(R.id.fe_save).setOnClickListener(this);
        findViewById(R.id.fe_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fe_save) {
            String name = nameEdit.getText().toString().trim();
            // The extension check ignores case, so "home.WPT" is kept as it is and "home" becomes
            // "home.wpt".
            if (!name.toUpperCase().endsWith("." + extension.toUpperCase())) name = name + "." + extension;
            // The file always goes into AppState.dataFolder, whatever the typed name holds.
            String path = AppState.dataFolder + "/" + name;
            try {
                // Example message: the translated "Waypoint File Saved", then " (12)", then " - "
                // and the path.
                AppState.showMessage(Translator.translate(kind + " File Saved") + write(path) + " - " + path);
            } catch (IOException e) {
                AppState.showMessage(Translator.translate(kind + " File could not be Saved"));
            }
        }
        finish();
    }

    /** Writes the file; the text shown after "Saved". */
    String write(String path) throws IOException {
        // Returns the count in brackets, which onClick puts after the "Saved" message.
        return " (" + writeWptFile(path) + ")";
    }

    /**
     * Writes every waypoint with a name; returns how many were written.
     */
    static int writeWptFile(String path) throws IOException {
        // US symbols: a decimal comma would split the fields
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat positionFormat = new DecimalFormat("0.000000", symbols);
        DecimalFormat dateFormat = new DecimalFormat("0.0000000", symbols);
        DecimalFormat wholeFormat = new DecimalFormat("0", symbols);

        // false means an existing file of the same name is overwritten, not appended to.
        BufferedWriter out = new BufferedWriter(new FileWriter(path, false));
        int count = 0;
        try {
            out.write("OziExplorer Waypoint File Version 1.1\r\n");
            out.write("WGS 84\r\n");
            out.write("Reserved 2\r\n");
            out.write("Reserved 3\r\n");
            // Lines are numbered by count, not by store index, so empty slots leave no gaps.
            // Example: slots 0 and 2 named and slot 1 empty are written as 1 and 2.
            for (int i = 0; i < cLib.waypointCount; i++) {
                String name = cLib.wpGetName(i);
                if (name.length() == 0) continue;
                double lat = cLib.wpGetLat(i);
                double lon = cLib.wpGetLon(i);
                count++;
                // Positions are converted from the store's map datum to WGS 84, as the header line
                // promises.
                out.write(count + "," + text(name) + ","
                        + positionFormat.format(cLib.latMap2WGS84(lat, lon)) + ","
                        + positionFormat.format(cLib.lonMap2WGS84(lat, lon)) + ","
                        + dateFormat.format(cLib.wpGetDate(i)) + ","
                        + cLib.wpGetSymbol(i) + ",1,3,"
                        + cLib.wpSwapRedBlue(cLib.wpGetForeColor(i)) + "," + cLib.wpSwapRedBlue(cLib.wpGetBackColor(i)) + ","
                        + text(cLib.wpGetDescription(i)) + ",0,0,"
                        + wholeFormat.format(cLib.wpGetProximity(i)) + ","
                        + wholeFormat.format(cLib.wpGetAltitude(i)) + ",6,0,17,0,"
                        + cLib.wpGetProximityTime(i) + ",2,,"
                        + text(cLib.wpGetProximityFile(i)) + "\r\n");
            }
        } finally {
            // The writer is closed even when a write throws; the exception then passes on and no
            // count is returned.
            out.close();
        }
        return count;
    }

    // the file's fields are split on commas
    private static String text(String s) {
        // Every comma becomes character 209, so a name such as "A,B" cannot split a line into
        // extra fields.
        return s.replace(',', (char) 209);
    }
}
