/*
 * Binds every MM setting in AppState to its control and writes all settings back when the screen
 * pauses. onCreate shows each stored value (checked state, counter text, button colour, spinner
 * position, file name) and gives each control its own listener, constructed with this activity.
 * The .MMP file is picked through AndroidFileBrowser, and onActivityResult reads the chosen path
 * from that class's static field rather than from the result Intent. Nothing is written to storage
 * until onPause.
 */
package VelreLia.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * MM settings: options mmOptionA..E, flags mmFlagA/B, counts mmCountA/B/C (1 to 50), mmLevel
 * (0 to 5), mmValue (steps of 10 and 100, not below 0), the colours mmColorOne, mmColorButton and
 * mmColorTwo, mmSpinnerIndex and an .MMP file (browser mode 12). The listeners store each change
 * in AppState at once; leaving the screen saves the settings.
 */
public class cfg_mm extends Activity
{
	/**
	 * Kept as fields rather than locals so the views outlive onCreate; every listener below is
	 * given this activity.
	 */
	Button mmColorOneButton;
	Button mmColorButton;
	Button mmColorButtonSecond;
	TextView mmCountAText;
	TextView mmCountBText;
	TextView mmCountCText;
	TextView mmLevelText;
	TextView mmValueText;
	TextView mmFileText;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_mm);
		
		setTitle(Translator.translate("MM Settings"));
		
		// Only the label and text views named here are translated; the counter values and spinner
		// items are left as they are.
		Translator.translateTexts(getWindow(), R.id.mm_option_a, R.id.mm_option_b, R.id.mm_option_c, R.id.mm_option_d, R.id.mm_option_e,
				R.id.mm_flag_a, R.id.mm_flag_b, R.id.mm_count_a_label, R.id.mm_count_b_label, R.id.mm_count_c_label,
				R.id.mm_level_label, R.id.mm_value_label, R.id.mm_color_one, R.id.mm_color_button, R.id.mm_color_two,
				R.id.mm_file);
		
		// Options and flags
		CheckBox cb = (CheckBox) findViewById(R.id.mm_option_a);
		// Each checkbox starts from its AppState flag and has a listener class of its own, so
		// adding an option means a new id, flag and listener.
		cb.setChecked(AppState.mmOptionA);
		cb.setOnClickListener(new MmCheckBoxListener(this));
		cb = (CheckBox) findViewById(R.id.mm_option_b);
		cb.setChecked(AppState.mmOptionB);
		cb.setOnClickListener(new MmCheckBoxSecondListener(this));
		cb = (CheckBox) findViewById(R.id.mm_option_c);
		cb.setChecked(AppState.mmOptionC);
		cb.setOnClickListener(new MmToggleListener(this));
		cb = (CheckBox) findViewById(R.id.mm_option_d);
		cb.setChecked(AppState.mmOptionD);
		cb.setOnClickListener(new MmOptionCheckListener(this));
		cb = (CheckBox) findViewById(R.id.mm_option_e);
		cb.setChecked(AppState.mmOptionE);
		cb.setOnClickListener(new MmOptionCheckSecondListener(this));
		cb = (CheckBox) findViewById(R.id.mm_flag_a);
		cb.setChecked(AppState.mmFlagA);
		cb.setOnClickListener(new MmFlagListener(this));
		cb = (CheckBox) findViewById(R.id.mm_flag_b);
		cb.setChecked(AppState.mmFlagB);
		cb.setOnClickListener(new MmFlagSecondListener(this));
		
		// Counters
		mmCountAText = (TextView) findViewById(R.id.mm_count_a);
		// The counter shows the stored number; the up and down buttons of each counter have
		// separate listener classes.
		mmCountAText.setText(Integer.toString(AppState.mmCountA));
		findViewById(R.id.mm_count_a_up).setOnClickListener(new MmCounterIncrementListener(this));
		findViewById(R.id.mm_count_a_down).setOnClickListener(new MmCounterDecrementListener(this));
		
		mmCountBText = (TextView) findViewById(R.id.mm_count_b);
		mmCountBText.setText(Integer.toString(AppState.mmCountB));
		findViewById(R.id.mm_count_b_up).setOnClickListener(new MmIncrementListener(this));
		findViewById(R.id.mm_count_b_down).setOnClickListener(new MmDecrementListener(this));
		
		mmCountCText = (TextView) findViewById(R.id.mm_count_c);
		mmCountCText.setText(Integer.toString(AppState.mmCountC));
		findViewById(R.id.mm_count_c_up).setOnClickListener(new MmIncrementSecondListener(this));
		findViewById(R.id.mm_count_c_down).setOnClickListener(new MmDecrementSecondListener(this));
		
		mmLevelText = (TextView) findViewById(R.id.mm_level);
		mmLevelText.setText(Integer.toString(AppState.mmLevel));
		findViewById(R.id.mm_level_up).setOnClickListener(new MmCountUpListener(this));
		findViewById(R.id.mm_level_down).setOnClickListener(new MmCountDownListener(this));
		
		mmValueText = (TextView) findViewById(R.id.mm_value);
		mmValueText.setText(Integer.toString(AppState.mmValue));
		// The value has four buttons, two for the step of 10 and two for the step of 100, each
		// with its own listener.
		findViewById(R.id.mm_value_up10).setOnClickListener(new MmStepUpTenListener(this));
		findViewById(R.id.mm_value_down10).setOnClickListener(new MmStepDownTenListener(this));
		findViewById(R.id.mm_value_up100).setOnClickListener(new MmStepUpHundredListener(this));
		findViewById(R.id.mm_value_down100).setOnClickListener(new MmStepDownHundredListener(this));
		
		// Colours: each button shows its colour
		mmColorOneButton = (Button) findViewById(R.id.mm_color_one);
		// The button's background is the stored colour itself, so the colour is shown without any
		// text.
		mmColorOneButton.setBackgroundColor(AppState.mmColorOne);
		mmColorOneButton.setOnClickListener(new MmColorPickerOpenListener(this));
		
		mmColorButton = (Button) findViewById(R.id.mm_color_button);
		mmColorButton.setBackgroundColor(AppState.mmColorButton);
		mmColorButton.setOnClickListener(new MmColorButtonListener(this));
		
		mmColorButtonSecond = (Button) findViewById(R.id.mm_color_two);
		mmColorButtonSecond.setBackgroundColor(AppState.mmColorTwo);
		mmColorButtonSecond.setOnClickListener(new MmColorButtonSecondListener(this));
		
		// Spinner: the position is the stored value
		String[] items = { "0", "1", "2", "3", "4", "5" };
		Spinner spinner = (Spinner) findViewById(R.id.mm_spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The guard leaves an out-of-range stored index unapplied, and the spinner then shows its
		// first item. Example: mmSpinnerIndex 7 is past items.length 6, so "0" is shown.
		if (AppState.mmSpinnerIndex >= 0 && AppState.mmSpinnerIndex < items.length) spinner.setSelection(AppState.mmSpinnerIndex);
		spinner.setOnItemSelectedListener(new MmSpinnerListener(this));
		
		// .MMP file
		mmFileText = (TextView) findViewById(R.id.mm_file_name);
		// Shows the stored path as it is, not only its file name.
		mmFileText.setText(AppState.mmFile);
		findViewById(R.id.mm_file).setOnClickListener(new MmFileBrowserOpenListener(this));
	}
	
	/**
	 * Request 1 is the browser in mode 12: it reports the picked .MMP file only through
	 * AndroidFileBrowser.selectedPath, whatever the result code, so the path is taken when it
	 * names an .MMP file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The suffix test is case-insensitive, so "/data/route.mmp" is accepted the same as
		// "ROUTE.MMP". Any other request code or suffix leaves AppState.mmFile unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1 && AndroidFileBrowser.selectedPath != null
				&& AndroidFileBrowser.selectedPath.toUpperCase().endsWith(".MMP"))
		{
			AppState.mmFile = AndroidFileBrowser.selectedPath;
			mmFileText.setText(AppState.mmFile);
			// Taken once, so a later browser left without a pick does not bring it back
			AndroidFileBrowser.selectedPath = null;
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Writes every setting the listeners changed while the screen was open.
		AppState.saveSettings();
	}
}
