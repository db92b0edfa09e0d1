/*
 * Shows the general settings screen. It inflates the layout, translates its labels, and sets each
 * checkbox and the spinner from AppState before attaching listeners. The listeners are separate
 * classes that each receive this activity. The index button goes through this class's onClick to
 * indexHandler, and onPause writes the settings out.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * General settings: options generalOptionA/B/C, messageOption (MainHandler 330/331), a spinner
 * storing selectedSpinnerItem, the SettingsDialog buttons (type 0 map size, 5 units, 1 position
 * format) and map indexing. The listeners store each change in AppState at once; leaving the
 * screen saves the settings.
 */
public class cfg_general extends Activity implements View.OnClickListener
{
	// The open SettingsDialog and its type, set by the button listeners
	SettingsDialog dialog;
	int dialogType;
	
	// Spinner entries, in the spinner's order
	String[] spinnerItems = { "1", "2", "3", "4", "5" };
	
	// Map indexing: 2 toast, 3 index, 4 toast
	Handler indexHandler = new MapIndexHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come first, because every findViewById below returns null until the layout is
		// inflated.
		setContentView(R.layout.cfg_general);
		
		setTitle(Translator.translate("General Settings"));
		
		Translator.translateTexts(getWindow(), R.id.gen_option_a, R.id.gen_option_b, R.id.gen_option_c, R.id.gen_message,
				R.id.gen_map_size, R.id.gen_units, R.id.gen_position_format, R.id.gen_index_maps);
		
		CheckBox cb = (CheckBox) findViewById(R.id.gen_option_a);
		cb.setChecked(AppState.generalOptionA);
		cb.setOnClickListener(new GeneralCheckBoxOptionListener(this));
		cb = (CheckBox) findViewById(R.id.gen_option_b);
		cb.setChecked(AppState.generalOptionB);
		cb.setOnClickListener(new GeneralCheckBoxToggleListener(this));
		cb = (CheckBox) findViewById(R.id.gen_option_c);
		cb.setChecked(AppState.generalOptionC);
		cb.setOnClickListener(new GeneralCheckBoxFlagListener(this));
		cb = (CheckBox) findViewById(R.id.gen_message);
		cb.setChecked(AppState.messageOption);
		cb.setOnClickListener(new GeneralCheckBoxMessageListener(this));
		
		Spinner spinner = (Spinner) findViewById(R.id.gen_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The stored value is matched against each entry. With no match, such as null or "7",
		// setSelection is never called and the spinner keeps its first entry "1". Calling equals
		// on the entry keeps a null stored value from throwing.
		for (int i = 0; i < spinnerItems.length; i++)
		{
			if (spinnerItems[i].equals(AppState.selectedSpinnerItem)) spinner.setSelection(i);
		}
		spinner.setOnItemSelectedListener(new GeneralSpinnerListener(this));
		
		findViewById(R.id.gen_map_size).setOnClickListener(new GeneralMapSizeButtonListener(this));
		findViewById(R.id.gen_units).setOnClickListener(new GeneralDialogOpenListener(this));
		findViewById(R.id.gen_position_format).setOnClickListener(new GeneralDialogOpenAltListener(this));
		findViewById(R.id.gen_index_maps).setOnClickListener(this);
	}
	
	/**
	 * Index Maps: the handler runs the three steps in order on the UI thread.
	 */
	@Override
	public void onClick(View v)
	{
		// sendEmptyMessage only queues each message, so the steps run after onClick returns, in
		// the order 2, 3, 4.
		indexHandler.sendEmptyMessage(2);
		indexHandler.sendEmptyMessage(3);
		indexHandler.sendEmptyMessage(4);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// onPause runs every time the screen leaves the foreground, so changes are saved even if
		// the process is later killed.
		AppState.saveSettings();
	}
}
