/*
 * Screen for editing one route waypoint, opened with its index and list row as extras. onCreate
 * fills the fields from cLib, and onClick handles both buttons. Save writes the name, then the
 * position if both numbers parse, and refreshes the route drawing. Either button returns both
 * extras unchanged.
 */
package VelreLia.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Edits the name and position (decimal degrees) of one route waypoint. Extras "0" (the route
 * waypoint's index) and "1" (its row in rt2List) come back in the result, with result code 1 when
 * saved and 0 when cancelled.
 */
public class rt2WpEdit extends Activity implements View.OnClickListener {

    /**
     * -1 stays only when the Intent carries no extras at all.
     */
    int wpIndex = -1;
    int listPosition = -1;
    EditText nameEdit;
    EditText latEdit;
    EditText lonEdit;

    // US symbols, so Double.parseDouble reads the text back
    DecimalFormat positionFormat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt2wpedit);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 for a missing key, so a bundle without "0" edits route waypoint 0.
            wpIndex = extras.getInt("0");
            listPosition = extras.getInt("1");
        }

        // Localise
        setTitle(Translator.translate((String) getTitle()));
        Translator.translateTexts(getWindow(), R.id.rwe_name_label, R.id.rwe_lat_label, R.id.rwe_lon_label, R.id.rwe_save, R.id.rwe_cancel);
        findViewById(R.id.rwe_save).setOnClickListener(this);
        findViewById(R.id.rwe_cancel).setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.rwe_name);
        nameEdit.setText(cLib.rtGetWpName(wpIndex));
        latEdit = (EditText) findViewById(R.id.rwe_lat);
        // Six decimal places with a '.' separator in every locale. Example: 51.5 is shown as
        // "51.500000".
        latEdit.setText(positionFormat.format(cLib.rtGetRouteWpLat(wpIndex)));
        lonEdit = (EditText) findViewById(R.id.rwe_lon);
        lonEdit.setText(positionFormat.format(cLib.rtGetRouteWpLon(wpIndex)));
    }

    @Override
    public void onClick(View v) {
        // Stays 0 unless Save was pressed, so Cancel reports 0 to the caller.
        int resultCode = 0;
        if (v.getId() == R.id.rwe_save) {
            cLib.rtSetWpName(wpIndex, nameEdit.getText().toString());
            try {
                // Both numbers are parsed before the call, so one bad field leaves the whole
                // position unchanged while the name is still saved.
                cLib.rtSetRouteWpLatLon(wpIndex, Double.parseDouble(latEdit.getText().toString()), Double.parseDouble(lonEdit.getText().toString()));
            } catch (NumberFormatException e) {
                AppState.showMessage(Translator.translate("Position not changed"));
            }
            // Runs even when the position was rejected, because the name may have changed.
            MapUtils.refreshRoute();
            resultCode = 1;
        }
        // Keys "0" and "1" as rt2List sent them
        Bundle extras = new Bundle();
        extras.putInt("0", wpIndex);
        extras.putInt("1", listPosition);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(extras);
        setResult(resultCode, resultIntent);
        finish();
    }
}
