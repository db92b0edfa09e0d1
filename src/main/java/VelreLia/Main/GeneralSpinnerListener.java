/*
 * Stores the label at the chosen spinner position, taken from the screen's spinnerItems array, in
 * AppState.selectedSpinnerItem. When the selection is cleared, the stored label is left as it is.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.AdapterView;

class GeneralSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final cfg_general generalSettings;

	GeneralSpinnerListener(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		AppState.selectedSpinnerItem = generalSettings.spinnerItems[position];
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
