/*
 * Copies a general settings checkbox's checked state into the shared AppState.generalOptionC flag
 * on each click, and changes nothing else.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class GeneralCheckBoxFlagListener implements View.OnClickListener
{
	final cfg_general generalSettings;

	GeneralCheckBoxFlagListener(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
			AppState.generalOptionC = true;
		else
			AppState.generalOptionC = false;
	}
}
