/*
 * Runs when the save button is pressed. It builds a file name from the name field, writes the
 * header and one line per waypoint from cLib's route store, and records the saved path in
 * AppState. Success and failure each show a message, and the screen closes either way.
 */
package VelreLia.Main;

import android.view.View;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Writes the route to the .RT2 file named in rt2Save's field, in the data folder, then closes.
 *
 * The file, as cLib.rtLoadRouteFile reads it back: "H1,OziExplorer CE Route2 File Version 1.0",
 * "H2,WGS 84", "H3,route name,,0", then one line a waypoint: "W,name,lat,lon,0" (WGS 84), with
 * commas inside names written as character 209.
 */
class RouteSaveClickListener implements View.OnClickListener {

    RouteSaveClickListener(final rt2Save routeSave) {
        this.routeSave = routeSave;
    }

    @Override
    public void onClick(View v) {
        String name = routeSave.nameEdit.getText().toString().trim();
        // Adds .rt2 unless the name already ends in .RT2 in any case: "Hike" becomes "Hike.rt2",
        // while "hike.Rt2" is kept as it is.
        if (!name.toUpperCase().endsWith(".RT2")) name = name + ".rt2";
        String path = AppState.dataFolder + "/" + name;

        // Locale.US fixes the decimal point, so a locale with decimal commas cannot split a number
        // across fields; six decimals are written, so 51.5 becomes 51.500000.
        DecimalFormat positionFormat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        try {
            // false overwrites any existing file of that name.
            BufferedWriter out = new BufferedWriter(new FileWriter(path, false));
            // The inner finally closes the file even when a write throws; the outer catch then
            // reports the failure.
            try {
                out.write("H1,OziExplorer CE Route2 File Version 1.0\r\n");
                out.write("H2,WGS 84\r\n");
                out.write("H3," + cLib.rtGetRouteName().replace(',', (char) 209) + ",,0\r\n");
                for (int i = 0; i < cLib.rtGetRouteNumWp(); i++) {
                    // the route store holds WGS 84, as the file does
                    double[] p = cLib.routeWps.get(i);
                    out.write("W," + cLib.rtGetWpName(i).replace(',', (char) 209) + ","
                            + positionFormat.format(p[0]) + ","
                            + positionFormat.format(p[1]) + ",0\r\n");
                }
            } finally {
                out.close();
            }
            // routeFilePath is set only after the file has been written and closed without error.
            AppState.routeFilePath = path;
            AppState.showMessage(Translator.translate("Route File Saved") + " - " + path);
        } catch (IOException e) {
            AppState.showMessage(Translator.translate("Route File could not be Saved"));
        }
        routeSave.finish();
    }

    final rt2Save routeSave;
}
