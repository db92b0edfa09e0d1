/*
 * Shows a localised form for saving the current route, prefilling the file name and handing Save
 * and Cancel to RouteSaveClickListener and RouteSaveCancelListener. When routeFilePath already
 * ends in .rt2, in any letter case, its bare file name is reused. Otherwise AppState.buildFileName
 * supplies a name from the arguments rt and rt2.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

public class rt2Save extends Activity {

    EditText nameEdit;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt2filesave);

        // Localise
        setTitle(Translator.translate((String) getTitle()));

        // Each label is read from the layout and replaced by its translation, so the layout text
        // serves as the lookup key.
        String label = (String) (((TextView)findViewById(R.id.label)).getText());
        ((TextView)findViewById(R.id.label)).setText(Translator.translate(label));

        label = (String) (((Button)findViewById(R.id.rtx_save)).getText());
        ((Button)findViewById(R.id.rtx_save)).setText(Translator.translate(label));

        label = (String) (((Button)findViewById(R.id.rtx_cancel)).getText());
        ((Button)findViewById(R.id.rtx_cancel)).setText(Translator.translate(label));

        String filename;
        if(AppState.routeFilePath.toUpperCase().endsWith(".RT2")) filename = new File(AppState.routeFilePath).getName();
        else filename = AppState.buildFileName("rt","rt2");

        nameEdit = (EditText) findViewById(R.id.rtx_filename);
        nameEdit.setText(filename);

        // Save button
        Button saveButton = (Button) findViewById(R.id.rtx_save);
        saveButton.setOnClickListener(new RouteSaveClickListener(this));

        // cancel button
        Button cancelButton = (Button) findViewById(R.id.rtx_cancel);
        cancelButton.setOnClickListener(new RouteSaveCancelListener(this));
    }
}
