/*
 * Lowers the edited line width by one on each click and shows the new value, never letting a click
 * take it below 1.
 */
package VelreLia.Main;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
    
    DecrementClickListener(final UserTrackEdit userTrackDialog) {
        this.userTrackDialog = userTrackDialog;
    }
    
    @Override
    public void onClick(View v) {
        userTrackDialog.lineWidth--;
        // From 1 a click gives 0, which is set back to 1, so at the lower end the width stays put.
        if (userTrackDialog.lineWidth < 1) userTrackDialog.lineWidth = 1;
        userTrackDialog.lineWidthView.setText(Integer.toString(userTrackDialog.lineWidth));
    }

    final UserTrackEdit userTrackDialog;
}
