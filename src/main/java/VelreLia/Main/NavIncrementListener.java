/*
 * Raises AppState.navCountA by one with a cap of 50, so 50 stays 50, and shows the result in
 * navCountAText.
 */
package VelreLia.Main;

import android.view.View;

class NavIncrementListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavIncrementListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.navCountA++;

		if (AppState.navCountA > 50)
			AppState.navCountA = 50;

		navSettings.navCountAText.setText(Integer.toString(AppState.navCountA));
	}
}
