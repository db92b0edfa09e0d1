/*
 * Mirrors a checkbox into AppState.messageOption and tells the main screen's handler about the
 * change, sending message 330 when it is checked and 331 when it is cleared.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;

class GeneralCheckBoxMessageListener implements View.OnClickListener
{
	final cfg_general generalSettings;

	GeneralCheckBoxMessageListener(cfg_general parent)
	{
		generalSettings = parent;
	}

	@Override
	public void onClick(View v)
	{
		CheckBox cb = (CheckBox) v;

		if (cb.isChecked() == true)
		{
			AppState.messageOption = true;
			Main.handler.sendEmptyMessage(330);
		}
		else
		{
			AppState.messageOption = false;
			Main.handler.sendEmptyMessage(331);
		}
	}
}
