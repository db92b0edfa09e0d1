/*
 * Settings are saved before finish so the latest choices reach the next start, and stopped is set
 * first so no fix is handled while the activity closes.
 */
package VelreLia.Main;

import android.app.Activity;
import android.content.DialogInterface;

final class QuitConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// Quit: settings are saved, fixes are ignored from now on, and the main activity (the map
		// view's context) finishes.
		AppState.saveSettings();
		AppState.stopped = true;
		((Activity) AppState.view.getContext()).finish();
	}
}
