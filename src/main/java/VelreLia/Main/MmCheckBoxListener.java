/*
 * Copies a checkbox's checked state into the shared AppState.mmOptionA flag on each click, and
 * changes nothing else.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class MmCheckBoxListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmCheckBoxListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
			AppState.mmOptionA = true;
		else
			AppState.mmOptionA = false;
	}
}
