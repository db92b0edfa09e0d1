/*
 * Raises AppState.mmCountC by one with a cap of 50, so 50 stays 50, and shows the result in
 * mmCountCText.
 */
package VelreLia.Main;

import android.view.View;

class MmIncrementSecondListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmIncrementSecondListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmCountC++;

		if (AppState.mmCountC > 50)
			AppState.mmCountC = 50;

		mmSettings.mmCountCText.setText(Integer.toString(AppState.mmCountC));
	}
}
