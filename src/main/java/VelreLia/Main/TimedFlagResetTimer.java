/*
 * One-shot countdown that clears AppState.timedFlag when it runs out. Its ticks do nothing, so
 * setting the flag and starting this timer keeps the flag on for millisInFuture.
 */
package VelreLia.Main;

import android.os.CountDownTimer;

public class TimedFlagResetTimer extends CountDownTimer {
    final Main mainActivity;

    public TimedFlagResetTimer(Main mainActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mainActivity = mainActivity;
    }

    public void onFinish() {
        if (AppState.debugLog) {
            AppState.log("mbt 1");
        }
        AppState.timedFlag = false;
    }

    public void onTick(long millisUntilFinished) {
    }
}
