/*
 * Lowers AppState.mmLevel by one with a floor of 0, so 0 stays 0, and shows the result in
 * mmLevelText.
 */
package VelreLia.Main;

import android.view.View;

class MmCountDownListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmCountDownListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmLevel--;

		if (AppState.mmLevel < 0)
			AppState.mmLevel = 0;

		mmSettings.mmLevelText.setText(Integer.toString(AppState.mmLevel));
	}
}
