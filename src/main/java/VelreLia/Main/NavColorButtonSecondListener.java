/*
 * Opens a color picker that starts at AppState.navColorB. NavColorCallbackSecond stores and
 * displays the picked color.
 */
package VelreLia.Main;

import android.view.View;

class NavColorButtonSecondListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavColorButtonSecondListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		new ColorPickerDialog(navSettings, AppState.navColorB, new NavColorCallbackSecond(this)).show();
	}
}
