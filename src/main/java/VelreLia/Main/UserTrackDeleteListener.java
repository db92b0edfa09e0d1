/*
 * Confirm handler that deletes one track. It clears the track through cLib, shifts the five
 * parallel TrackLog arrays down over the gap, blanks the freed last slot, decrements trackCount,
 * and then rebuilds the labels and refreshes the list.
 */
package VelreLia.Main;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

class UserTrackDeleteListener implements DialogInterface.OnClickListener
{
	final UserTrackList trackList;
	final int position;

	UserTrackDeleteListener(UserTrackList parent, int val)
	{
		trackList = parent;
		position = val;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		cLib.trClearTrack(TrackLog.trackPointCounts[trackList.selectedIndex]);

		// shift the following tracks down one slot
		for (int i = position; i < (TrackLog.trackCount - 1); i++)
		{
			TrackLog.trackPaths[i] = TrackLog.trackPaths[i + 1];
			TrackLog.trackPointCounts[i] = TrackLog.trackPointCounts[i + 1];
			TrackLog.trackSlots[i] = TrackLog.trackSlots[i + 1];
			TrackLog.trackVisible[i] = TrackLog.trackVisible[i + 1];
			TrackLog.trackTitles[i] = TrackLog.trackTitles[i + 1];
		}

		// For example, with trackCount 4 and position 1, slots 2 and 3 move to slots 1 and 2, slot
		// 3 is reset, and the count becomes 3.
		TrackLog.trackPaths[TrackLog.trackCount - 1] = "";
		TrackLog.trackPointCounts[TrackLog.trackCount - 1] = 0;
		TrackLog.trackVisible[TrackLog.trackCount - 1] = 0;
		TrackLog.trackSlots[TrackLog.trackCount - 1] = 0;
		TrackLog.trackTitles[TrackLog.trackCount - 1] = "";
		TrackLog.trackCount--;

		// The label array is resized to the new count before buildLabels fills it, and the adapter
		// is notified last so that rows read the updated arrays.
		trackList.trackLabels = new String[TrackLog.trackCount];
		trackList.buildLabels();

		((BaseAdapter) trackList.getListAdapter()).notifyDataSetChanged();
	}
}
