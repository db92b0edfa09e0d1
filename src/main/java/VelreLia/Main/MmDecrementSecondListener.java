/*
 * Lowers AppState.mmCountC by one with a floor of 1, so 1 stays 1, and shows the result in
 * mmCountCText.
 */
package VelreLia.Main;

import android.view.View;

class MmDecrementSecondListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmDecrementSecondListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmCountC--;

		if (AppState.mmCountC < 1)
			AppState.mmCountC = 1;

		mmSettings.mmCountCText.setText(Integer.toString(AppState.mmCountC));
	}
}
