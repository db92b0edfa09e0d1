/*
 * Opens a color picker that starts at AppState.mmColorTwo. MmColorCallbackSecond stores and
 * displays the picked color.
 */
package VelreLia.Main;

import android.view.View;

class MmColorButtonSecondListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmColorButtonSecondListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		new ColorPickerDialog(mmSettings, AppState.mmColorTwo, new MmColorCallbackSecond(this)).show();
	}
}
