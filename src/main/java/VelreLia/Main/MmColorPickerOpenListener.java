/*
 * Opens a color picker that starts at AppState.mmColorOne, and hands it MmColorPickerCallback to
 * store the chosen color.
 */
package VelreLia.Main;

import android.view.View;

class MmColorPickerOpenListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmColorPickerOpenListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		new ColorPickerDialog(mmSettings, AppState.mmColorOne, new MmColorPickerCallback(this)).show();
	}
}
