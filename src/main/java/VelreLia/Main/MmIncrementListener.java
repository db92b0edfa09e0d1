/*
 * Raises AppState.mmCountB by one with a cap of 50, so 50 stays 50, and shows the result in
 * mmCountBText.
 */
package VelreLia.Main;

import android.view.View;

class MmIncrementListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmIncrementListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmCountB++;

		if (AppState.mmCountB > 50)
			AppState.mmCountB = 50;

		mmSettings.mmCountBText.setText(Integer.toString(AppState.mmCountB));
	}
}
