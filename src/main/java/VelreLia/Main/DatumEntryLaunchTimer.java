/*
 * A one-shot countdown that, when it runs out, opens the datum_entry activity from the Main
 * activity with request code 0. Its ticks do nothing, so only the total delay matters.
 */
package VelreLia.Main;

import android.content.Intent;
import android.os.CountDownTimer;

public class DatumEntryLaunchTimer extends CountDownTimer {
    final Main mainActivity;

    public DatumEntryLaunchTimer(Main mainActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mainActivity = mainActivity;
    }

    public void onFinish() {
        Intent startUp = new Intent(this.mainActivity.getApplication(), datum_entry.class);
        // When showDatumEntry is set, datumEntryPending is cleared just before the launch. The
        // activity starts whether or not the flag is set.
        if (AppState.showDatumEntry) {
            AppState.datumEntryPending = false;
        }
        this.mainActivity.startActivityForResult(startUp, 0);
    }

    public void onTick(long millisUntilFinished) {
    }
}
