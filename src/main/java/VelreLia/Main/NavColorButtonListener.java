/*
 * Opens a color picker that starts at AppState.navColorA. NavColorCallback stores and displays the
 * picked color.
 */
package VelreLia.Main;

import android.view.View;

class NavColorButtonListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavColorButtonListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		new ColorPickerDialog(navSettings, AppState.navColorA, new NavColorCallback(this)).show();
	}
}
