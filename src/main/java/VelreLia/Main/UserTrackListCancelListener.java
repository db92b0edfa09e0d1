/*
 * Dialog button handler that closes its dialog with cancel, so any cancel listener set on that
 * dialog also runs.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class UserTrackListCancelListener implements DialogInterface.OnClickListener
{
	final UserTrackList trackList;

	UserTrackListCancelListener(UserTrackList parent)
	{
		trackList = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
