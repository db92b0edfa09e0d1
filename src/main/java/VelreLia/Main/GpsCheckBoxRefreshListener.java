/*
 * Stores a checkbox state in AppState.gpsRefreshEnabled. The flag is written before
 * MapUtils.restartGpsSource runs, and that happens on both check and uncheck.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class GpsCheckBoxRefreshListener implements View.OnClickListener
{
	final cfg_gps gpsSettings;

	GpsCheckBoxRefreshListener(cfg_gps parent)
	{
		gpsSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
			AppState.gpsRefreshEnabled = true;
		else
			AppState.gpsRefreshEnabled = false;

		MapUtils.restartGpsSource();
	}
}
