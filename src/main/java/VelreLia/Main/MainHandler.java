/*
 * Dispatches messages by their what code to do UI work for other threads: dialogs, activity
 * launches, window titles, window brightness and redraws. Codes 330 and 331 acquire and release
 * AppState.mapSemaphore, with semaphoreHeld making sure one message holds at most one permit. The
 * codes are tested one after another rather than in a switch, and since each message carries one
 * code, at most one branch runs besides the log lines.
 */
package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.WindowManager;

import VelreLia.Main.text.PackedValue;

final class MainHandler extends Handler {
    MainHandler() {
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (AppState.debugLog) {
            AppState.log("mh 1");
        }
        if (msg.what == 572) {
        }
        if (msg.what == 330) {
            try {
                // semaphoreHeld is set before acquire, so further 330 messages do nothing until a
                // 331 clears it. With semaphoreEnabled off, 330 has no effect.
                if (AppState.semaphoreEnabled && !AppState.semaphoreHeld) {
                    AppState.semaphoreHeld = true;
                    AppState.mapSemaphore.acquire();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msg.what == 331) {
            try {
                // Release happens only while this handler holds the permit, so a 331 without a
                // matching 330 is ignored.
                if (AppState.semaphoreHeld) {
                    AppState.semaphoreHeld = false;
                    AppState.mapSemaphore.release();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (msg.what == 700) {
            // Opens MruMapList from the shared view's context with plain startActivity, so no
            // result comes back.
            Intent intent = new Intent(AppState.view.getContext(), MruMapList.class);
            AppState.view.getContext().startActivity(intent);
        }
        // Message 40 comes from InitThread once loadData has finished.
        if (msg.what == 40) {
            Main.onReady();
        }
        if (msg.what == 3) {
        }
        if (msg.what == 4) {
            MainView.refresh();
        }
        if (msg.what == 5) {
            // Sets full redraw mode before refreshing the view, then reloads the map.
            AppState.redrawMode = 1;
            MainView.refresh();
            AppState.reloadMap();
        }
        if (msg.what == 54330) {
            // Both notice dialogs are not cancelable, so only their translated Close button
            // dismisses them.
            String message = Translator.translate("The Map File Path is incorrect and has been reset. Please change Path in Configuration");
            AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
            builder.setMessage(message).setCancelable(false).setNegativeButton(Translator.translate("Close"), new ResetDialogCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        if (msg.what == 1263) {
            String message = Translator.translate(Translator.missingMapMessage);
            AlertDialog.Builder builder = new AlertDialog.Builder(AppState.view.getContext());
            builder.setMessage(message).setCancelable(false).setNegativeButton(Translator.translate("Close"), new MessageDialogCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        if (msg.what == 6) {
            TrackLogger.start();
        }
        if (msg.what == 7) {
            TrackLogger.stop();
        }
        if (msg.what == 8) {
        }
        if (msg.what == 50) {
            AppState.overlayVisible = false;
        }
        if (msg.what == 51) {
        }
        if (msg.what == 82) {
        }
        if (msg.what == 83) {
            ((Activity) AppState.view.getContext()).openOptionsMenu();
        }
        // 84 lowers brightness by 0.1 with a floor of 0.1. For example, 0.15 becomes 0.05 and is
        // raised to 0.1. A window without its own brightness (a negative value) starts from the
        // system's brightness (0-255), in 84 and 85.
        if (msg.what == 84) {
            WindowManager.LayoutParams params = ((Activity) AppState.view.getContext()).getWindow().getAttributes();
            if (params.screenBrightness < 0) params.screenBrightness = Settings.System.getInt(AppState.view.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
            AppState.screenBrightness = params.screenBrightness;
            // The adjusted value is kept in AppState.screenBrightness so that message 86 can apply
            // it again later.
            AppState.screenBrightness = (float) (AppState.screenBrightness - 0.1d);
            if (AppState.screenBrightness < 0.1d) {
                AppState.screenBrightness = 0.1f;
            }
            params.screenBrightness = AppState.screenBrightness;
            ((Activity) AppState.view.getContext()).getWindow().setAttributes(params);
        }
        if (msg.what == 85) {
            WindowManager.LayoutParams params2 = ((Activity) AppState.view.getContext()).getWindow().getAttributes();
            if (params2.screenBrightness < 0) params2.screenBrightness = Settings.System.getInt(AppState.view.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
            AppState.screenBrightness = params2.screenBrightness;
            AppState.screenBrightness = (float) (AppState.screenBrightness + 0.1d);
            if (AppState.screenBrightness > 1.0d) {
                AppState.screenBrightness = 1.0f;
            }
            params2.screenBrightness = AppState.screenBrightness;
            ((Activity) AppState.view.getContext()).getWindow().setAttributes(params2);
        }
        // 86 writes the stored AppState.screenBrightness back to the window without changing it.
        if (msg.what == 86) {
            WindowManager.LayoutParams params3 = ((Activity) AppState.view.getContext()).getWindow().getAttributes();
            params3.screenBrightness = AppState.screenBrightness;
            ((Activity) AppState.view.getContext()).getWindow().setAttributes(params3);
        }
        if (msg.what == 1269) {
            AppState.showMessage(Translator.translate("Saving Track Tail"));
        }
        if (msg.what == 63) {
            ((Main) AppState.view.getContext()).setTitle(AppState.windowTitle);
        }
        if (msg.what == 64) {
            // Concatenating with an empty string turns whatever getMapName returns into a String;
            // a null becomes the text null.
            String mapName = "" + cLib.getMapName();
            ((Main) AppState.view.getContext()).setTitle(mapName);
            // Copying currentTitle into lastTitle stops TitleUpdateTask from setting the title
            // again on its next pass unless titleDirty is set.
            AppState.lastTitle = AppState.currentTitle;
        }
        // 71 acts only while utmEnabled is set, and shows the dialog only when cLib.sxzSetUTM
        // returns something other than the value compared here.
        if (msg.what == 71 && AppState.utmEnabled) {
            if (cLib.sxzSetUTM(57975) != 56656556) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(AppState.view.getContext());
                builder2.setTitle(Translator.translate(Translator.utmTitle));
                builder2.setMessage(Translator.translate(Translator.utmMessage)).setCancelable(false).setPositiveButton(new PackedValue(new long[]{-554747191544767494L, 5494970217154917466L}).toString(), new UtmConfirmListener(this));
                try {
                    AlertDialog alert3 = builder2.create();
                    // The flag is set before show, so it is already true while the dialog is up;
                    // UtmConfirmListener clears it.
                    MainView.utmDialogShowing = true;
                    alert3.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (AppState.debugLog) {
            AppState.log("mh 2");
        }
    }
}
