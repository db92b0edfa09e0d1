/*
 * Opens a SettingsDialog of type 1 on the general settings screen. The type is stored in
 * dialogType first, because the constructor reads that field.
 */
package VelreLia.Main;

import android.view.View;

class GeneralDialogOpenAltListener implements View.OnClickListener
{
	final cfg_general generalSettings;

	GeneralDialogOpenAltListener(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		generalSettings.dialogType = 1;
		generalSettings.dialog = new SettingsDialog(generalSettings, generalSettings, 0, generalSettings.dialogType);
		generalSettings.dialog.show();
	}
}
