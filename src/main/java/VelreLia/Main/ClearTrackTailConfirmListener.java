/*
 * On Yes, deletes the saved track tail file and reports the result. The in-memory tail is reset
 * only after a successful delete.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class ClearTrackTailConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// Clear Track Tail
		if (AppState.fileExists(AppState.dataFolder+ "/TrackTail2.ttb")) {
			if (AppState.deleteFile(AppState.dataFolder+"/TrackTail2.ttb")) {
				TrackLog.resetTrackTail();
				AppState.showMessage(Translator.translate("Track Tail Cleared"));
			} else {
				AppState.showMessage(Translator.translate("Track Tail could not be Cleared"));
			}
		} else {
			// A missing file counts as already cleared, so the same success message is shown.
			AppState.showMessage(Translator.translate("Track Tail Cleared"));
		}		
	}					
}
