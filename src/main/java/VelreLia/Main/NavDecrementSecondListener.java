/*
 * Lowers AppState.navCountB by one with a floor of 3, so 3 stays 3, and shows the result in
 * navCountBText.
 */
package VelreLia.Main;

import android.view.View;

class NavDecrementSecondListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavDecrementSecondListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.navCountB--;

		if (AppState.navCountB < 3)
			AppState.navCountB = 3;

		navSettings.navCountBText.setText(Integer.toString(AppState.navCountB));
	}
}
