/*
 * Copies a navigation settings checkbox's checked state into the shared AppState.navOptionA flag
 * on each click, and changes nothing else.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class NavCheckListener implements View.OnClickListener
{
	final cfg_nav navSettings;

	NavCheckListener(cfg_nav parent)
	{
		navSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
			AppState.navOptionA = true;
		else
			AppState.navOptionA = false;
	}
}
