/*
 * Lowers AppState.mmCountA by one with a floor of 1, so 1 stays 1, and shows the result in
 * mmCountAText.
 */
package VelreLia.Main;

import android.view.View;

class MmCounterDecrementListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmCounterDecrementListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmCountA--;

		if (AppState.mmCountA < 1)
			AppState.mmCountA = 1;

		mmSettings.mmCountAText.setText(Integer.toString(AppState.mmCountA));
	}
}
