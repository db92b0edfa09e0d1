/*
 * Closes the track edit screen without saving when clicked, returning result code 0, which equals
 * Activity.RESULT_CANCELED.
 */
package VelreLia.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    
    CancelClickListener(final UserTrackEdit userTrackDialog) {
        this.userTrackDialog = userTrackDialog;
    }
    
    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        extras.putInt("0", userTrackDialog.trackIndex);
        extras.putInt("1", userTrackDialog.listPosition);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(extras);
        // The same extras as a save, track index under key "0" and list position under "1", still
        // go back so the caller can tell which entry was left unchanged.
        userTrackDialog.setResult(0, resultIntent);
        userTrackDialog.finish();
    }

    final UserTrackEdit userTrackDialog;
}
