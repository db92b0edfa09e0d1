/*
 * Raises AppState.mmCountA by one with a cap of 50, so 50 stays 50, and shows the result in
 * mmCountAText.
 */
package VelreLia.Main;

import android.view.View;

class MmCounterIncrementListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmCounterIncrementListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmCountA++;

		if (AppState.mmCountA > 50)
			AppState.mmCountA = 50;

		mmSettings.mmCountAText.setText(Integer.toString(AppState.mmCountA));
	}
}
