/*
 * Lowers AppState.navCountA by one with a floor of 3, so 3 stays 3, and shows the result in
 * navCountAText.
 */
package VelreLia.Main;

import android.view.View;

class NavDecrementListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavDecrementListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.navCountA--;

		if (AppState.navCountA < 3)
			AppState.navCountA = 3;

		navSettings.navCountAText.setText(Integer.toString(AppState.navCountA));
	}
}
