/*
 * Sets AndroidFileBrowser's shared static mode to 12, then starts that activity from the settings
 * screen for a result with request code 1.
 */
package VelreLia.Main;

import android.content.Intent;
import android.view.View;

class MmFileBrowserOpenListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmFileBrowserOpenListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		Intent myIntent = new Intent(AppState.view.getContext(), AndroidFileBrowser.class);
		AndroidFileBrowser.mode = 12;
		mmSettings.startActivityForResult(myIntent, 1);
	}
}
