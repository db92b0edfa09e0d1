/*
 * Sets AppState.gpsDevice from the chosen spinner position, warns when it differs from the device
 * the screen started with, and then refreshes the GPS settings.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.AdapterView;

class GpsSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final cfg_gps gpsSettings;

	GpsSpinnerListener(cfg_gps parent)
	{
		gpsSettings = parent;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		AppState.gpsDevice = gpsSettings.gpsDeviceNames[position];

		// Choosing the same device name again shows no message, but the settings are still
		// refreshed.
		if (gpsSettings.originalDevice.equals(AppState.gpsDevice) == false)
		{
			AppState.showMessage(Translator.translate("Quit VelreLia and restart for GPS change."));
		}

		MapUtils.refreshGpsSettings();
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
