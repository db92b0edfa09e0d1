/*
 * Opens a colour picker on click, starting from the edit screen's current track colour; the
 * callback it passes writes the chosen colour back to that screen.
 */
package VelreLia.Main;

import android.view.View;

class ColorPickClickListener implements View.OnClickListener {

    ColorPickClickListener(final UserTrackEdit parentUserTrackDialog) {
        this.parentUserTrackDialog = parentUserTrackDialog;
    }
    
    @Override
    public void onClick(View v) {
        new ColorPickerDialog(parentUserTrackDialog,
                parentUserTrackDialog.trackColor,
                new ColorPickCallback(this)).show();
    }

    final UserTrackEdit parentUserTrackDialog;
}
