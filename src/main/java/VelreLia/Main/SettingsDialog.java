/*
 * Builds one settings dialog whose content depends on type, then writes the chosen values to
 * AppState on OK. The constructor puts an EditText or labelled spinners in a padded vertical
 * layout. onClick reads them back by the same type and array order, then saves the settings and
 * redraws the main view.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * A dialog of cfg_general. Type 0 edits the map size (AppState.mapScale, 0.5 to 4), type 5 the
 * units (distance, speed, altitude, bearing) and type 1 the position format. OK stores and saves
 * the values; Cancel (GeneralCancelListener) changes nothing. theme 0 is the default dialog theme.
 */
class SettingsDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	/**
	 * Read both here and in onClick, so the two must handle the same type codes; any other value
	 * gives an empty dialog.
	 */
	final int type;
	
	EditText scaleEdit;
	/**
	 * Its order matches the AppState fields onClick writes: index 0 is distance for type 5 and
	 * position format for type 1.
	 */
	Spinner[] spinners;
	
	SettingsDialog(Context context, cfg_general owner, int theme, int type)
	{
		super(context, theme);
		this.type = type;
		
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		// Ten density-independent pixels, so at density 2.0 the padding is 20 px.
		int pad = (int) (10 * AppState.displayDensity);
		body.setPadding(pad, pad, pad, pad);
		
		if (type == 0)
		{
			setTitle(Translator.translate("Map Size"));
			scaleEdit = new EditText(context);
			scaleEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			scaleEdit.setText(Float.toString(AppState.mapScale));
			body.addView(scaleEdit);
		}
		if (type == 5)
		{
			setTitle(Translator.translate("Units"));
			spinners = new Spinner[] {
				addSpinner(body, "Distance", new String[] { "kilometers", "miles", "nm - meters", "nm - feet" }, AppState.distanceUnits),
				addSpinner(body, "Speed", new String[] { "kph", "mph", "knots" }, AppState.speedUnits),
				addSpinner(body, "Altitude", new String[] { "meters", "feet" }, AppState.altitudeUnits),
				addSpinner(body, "Bearing", new String[] { "true", "magnetic" }, AppState.bearingUnits) };
		}
		if (type == 1)
		{
			setTitle(Translator.translate("Position Format"));
			spinners = new Spinner[] {
				addSpinner(body, "Position Format", new String[] { "Degrees", "Degrees Minutes", "Degrees Minutes Seconds", "UTM" }, AppState.positionFormat) };
		}
		
		setView(body);
		setButton(BUTTON_POSITIVE, Translator.translate("OK"), this);
		setButton(BUTTON_NEGATIVE, Translator.translate("Cancel"), new GeneralCancelListener(owner));
	}
	
	/**
	 * Adds a translated label and a spinner over items, and returns the spinner so its position
	 * can be read on OK.
	 */
	Spinner addSpinner(LinearLayout body, String label, String[] items, int selected)
	{
		TextView text = new TextView(getContext());
		text.setText(Translator.translate(label));
		body.addView(text);
		
		// Items are translated in place, so positions still follow the untranslated order.
		for (int i = 0; i < items.length; i++) items[i] = Translator.translate(items[i]);
		Spinner spinner = new Spinner(getContext());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// An out-of-range stored value leaves the spinner on its first item, so OK would then
		// store 0.
		if (selected >= 0 && selected < items.length) spinner.setSelection(selected);
		body.addView(spinner);
		return spinner;
	}
	
	/**
	 * OK
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (type == 0)
		{
			// Bad text leaves the size as it was
			float scale = (float) AppState.toDouble(scaleEdit.getText().toString());
			// Clamped to the range 0.5 to 4: 6 becomes 4.0 and 0.2 becomes 0.5.
			if (scale > 0) AppState.mapScale = Math.max(0.5f, Math.min(4.0f, scale));
		}
		if (type == 5)
		{
			// The spinner position is stored as the unit code, so the order of the items defines
			// the codes.
			AppState.distanceUnits = spinners[0].getSelectedItemPosition();
			AppState.speedUnits = spinners[1].getSelectedItemPosition();
			AppState.altitudeUnits = spinners[2].getSelectedItemPosition();
			AppState.bearingUnits = spinners[3].getSelectedItemPosition();
		}
		if (type == 1)
		{
			AppState.positionFormat = spinners[0].getSelectedItemPosition();
			// Picking UTM turns UTM on; MainHandler code 71 runs its check as at start
			AppState.utmEnabled = AppState.positionFormat == 3;
			// Only turning UTM on posts the check; any other format just clears the flag.
			if (AppState.utmEnabled) Main.handler.sendEmptyMessage(71);
		}
		AppState.saveSettings();
		MainView.refresh();
	}
}
