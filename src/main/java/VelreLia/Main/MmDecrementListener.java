/*
 * Lowers AppState.mmCountB by one with a floor of 1, so 1 stays 1, and shows the result in
 * mmCountBText.
 */
package VelreLia.Main;

import android.view.View;

class MmDecrementListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmDecrementListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmCountB--;

		if (AppState.mmCountB < 1)
			AppState.mmCountB = 1;

		mmSettings.mmCountBText.setText(Integer.toString(AppState.mmCountB));
	}
}
