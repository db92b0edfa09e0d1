/*
 * Saves the edited track style and closes the edit screen: it sends width and colour to native
 * code by track index, records them in TrackLog by list position, and returns result code 1 with
 * both positions as extras.
 */
package VelreLia.Main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class SaveTrackClickListener implements View.OnClickListener {
    
    SaveTrackClickListener(final UserTrackEdit userTrackDialog) {
        this.userTrackDialog = userTrackDialog;
    }
    @Override
    public void onClick(View v) {
        Toast.makeText(userTrackDialog,
                Translator.translate("Saved"), Toast.LENGTH_LONG).show();
        cLib.trSetTrackWidth(userTrackDialog.trackIndex + 0,
                userTrackDialog.lineWidth);
        // the native side expects the colour with red and blue swapped
        int nativeColor = Color.argb(0,
                Color.blue(userTrackDialog.trackColor),
                Color.green(userTrackDialog.trackColor),
                Color.red(userTrackDialog.trackColor)
        );

        // For trackColor 0xFF112233 the native value is 0x00332211: red and blue change places and
        // alpha becomes 0, while TrackLog below still gets the original colour.
        cLib.trSetTrackColor(userTrackDialog.trackIndex + 0, nativeColor);
        TrackLog.changeTrackStyle(userTrackDialog.listPosition,
                userTrackDialog.lineWidth,
                userTrackDialog.trackColor);
        Bundle extras = new Bundle();
        extras.putInt("0", userTrackDialog.trackIndex);
        extras.putInt("1", userTrackDialog.listPosition);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(extras);
        // 1 equals Activity.RESULT_FIRST_USER, which sets a save apart from the cancel listener's
        // 0.
        userTrackDialog.setResult(1, resultIntent);
        userTrackDialog.finish();
    }

    final UserTrackEdit userTrackDialog;
}
