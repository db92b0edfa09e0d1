/*
 * Raises AppState.mmLevel by one with a cap of 5, so 5 stays 5, and shows the result in
 * mmLevelText.
 */
package VelreLia.Main;

import android.view.View;

class MmCountUpListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmCountUpListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmLevel++;

		if (AppState.mmLevel > 5)
			AppState.mmLevel = 5;

		mmSettings.mmLevelText.setText(Integer.toString(AppState.mmLevel));
	}
}
