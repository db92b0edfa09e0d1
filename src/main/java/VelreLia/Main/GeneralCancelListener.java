/*
 * Dialog button handler that closes its dialog with cancel, so any cancel listener set on that
 * dialog also runs.
 */
package VelreLia.Main;

import android.content.DialogInterface;

class GeneralCancelListener implements DialogInterface.OnClickListener
{
	final cfg_general generalSettings;

	GeneralCancelListener(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
