/*
 * Copies a GPS settings checkbox's checked state into AppState.gpsOptionA on each click, with no
 * further effect.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class GpsCheckBoxListener implements View.OnClickListener
{
	final cfg_gps gpsSettings;

	GpsCheckBoxListener(cfg_gps parent)
	{
		gpsSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
			AppState.gpsOptionA = true;
		else
			AppState.gpsOptionA = false;
	}
}
