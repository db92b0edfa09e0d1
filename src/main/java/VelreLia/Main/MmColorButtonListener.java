/*
 * Opens a color picker that starts at AppState.mmColorButton. MmColorCallback stores and displays
 * the picked color.
 */
package VelreLia.Main;

import android.view.View;

class MmColorButtonListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmColorButtonListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		new ColorPickerDialog(mmSettings, AppState.mmColorButton, new MmColorCallback(this)).show();
	}
}
