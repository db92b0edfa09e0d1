/*
 * Adds 100 to AppState.mmValue with no upper limit and shows the new value in mmValueText.
 */
package VelreLia.Main;

import android.view.View;

class MmStepUpHundredListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmStepUpHundredListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		AppState.mmValue += 100;
		mmSettings.mmValueText.setText(Integer.toString(AppState.mmValue));
	}
}
