/*
 * Confirms unloading all user tracks: clears each listed track's cLib entry and its TrackLog
 * bookkeeping, then redraws the map.
 */
package VelreLia.Main;

import android.content.DialogInterface;

final class UnloadTracksConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		// Unload All User Tracks: each track's cLib slot is cleared, then the TrackLog list
		for (int i = 0; i < TrackLog.trackCount; i++) {
			cLib.trClearTrack(TrackLog.trackPointCounts[i]);
			TrackLog.trackPaths[i] = "";
			TrackLog.trackTitles[i] = "";
			TrackLog.trackPointCounts[i] = 0;
			TrackLog.trackSlots[i] = 0;
			TrackLog.trackVisible[i] = 0;
		}
		// Reset after the loop, because the loop bound reads it.
		TrackLog.trackCount = 0;

		MainView.invalidateMap(true);
	}
}
