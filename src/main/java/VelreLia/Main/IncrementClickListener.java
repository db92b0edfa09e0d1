/*
 * Raises the edited line width by one on each click and shows the new value, never letting a click
 * take it above 50.
 */
package VelreLia.Main;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
    IncrementClickListener(final UserTrackEdit userTrackDialog) {
        this.userTrackDialog = userTrackDialog;
    }
    
    @Override
    public void onClick(View v) {
        userTrackDialog.lineWidth++;
        // At 50 a click gives 51, which is set back to 50, so at the upper end the width stays
        // put.
        if (userTrackDialog.lineWidth > 50) userTrackDialog.lineWidth = 50;
        userTrackDialog.lineWidthView.setText(Integer.toString(userTrackDialog.lineWidth));
    }

    final UserTrackEdit userTrackDialog;
}
