/*
 * Copies a checkbox's checked state into the shared AppState.mmFlagB flag on each click, and
 * changes nothing else.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class MmFlagSecondListener implements View.OnClickListener
{
	final cfg_mm mmSettings;

	MmFlagSecondListener(cfg_mm parent)
	{
		mmSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
			AppState.mmFlagB = true;
		else
			AppState.mmFlagB = false;
	}
}
