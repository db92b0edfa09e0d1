/*
 * Raises AppState.navCountB by one with a cap of 50, so 50 stays 50, and shows the result in
 * navCountBText.
 */
package VelreLia.Main;

import android.view.View;

class NavIncrementSecondListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavIncrementSecondListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.navCountB++;

		if (AppState.navCountB > 50)
			AppState.navCountB = 50;

		navSettings.navCountBText.setText(Integer.toString(AppState.navCountB));
	}
}
