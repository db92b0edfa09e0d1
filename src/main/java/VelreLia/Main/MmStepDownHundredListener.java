/*
 * Subtracts 100 from AppState.mmValue with a floor of 0, so 60 becomes 0, and shows the result in
 * mmValueText.
 */
package VelreLia.Main;

import android.view.View;

class MmStepDownHundredListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmStepDownHundredListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmValue -= 100;

		if (AppState.mmValue < 0)
			AppState.mmValue = 0;

		mmSettings.mmValueText.setText(Integer.toString(AppState.mmValue));
	}
}
