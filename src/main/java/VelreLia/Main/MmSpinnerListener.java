/*
 * Saves the chosen spinner position itself, not its label, in AppState.mmSpinnerIndex. When the
 * selection is cleared, the stored index is left as it was.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.AdapterView;

class MmSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final cfg_mm mmSettings;

	MmSpinnerListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id)
	{
		AppState.mmSpinnerIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
