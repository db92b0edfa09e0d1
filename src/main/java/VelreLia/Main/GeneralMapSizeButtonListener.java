/*
 * Opens a type-0 SettingsDialog sized to the display minus a border, setting the layout before
 * show.
 */
package VelreLia.Main;

import android.util.DisplayMetrics;
import android.view.View;

class GeneralMapSizeButtonListener implements View.OnClickListener
{
	final cfg_general generalSettings;

	GeneralMapSizeButtonListener(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		generalSettings.dialogType = 0;
		generalSettings.dialog = new SettingsDialog(generalSettings, generalSettings, 0, generalSettings.dialogType);
		DisplayMetrics metrics = new DisplayMetrics();
		generalSettings.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// The border scales with AppState.mapScale. At scale 2.0 it is 100 pixels, so a 1080x1920
		// display gives a 980x1820 dialog.
		int border = (int) (50.0F * AppState.mapScale);
		generalSettings.dialog.getWindow().setLayout(width - border, height - border);
		generalSettings.dialog.show();
	}
}
