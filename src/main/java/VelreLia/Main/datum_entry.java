/*
 * Single-choice list of cLib.datumNames in which a row's position is the datum number stored in
 * AppState.displayDatum. A tap stores it, saves the settings, redraws the main view and closes the
 * screen with RESULT_OK.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Chooses the datum positions are shown in (cLib.GetDisplayDatum(1)): lists cLib.datumNames with
 * the current one checked; a pick stores AppState.displayDatum, saves the settings and closes.
 */
public class datum_entry extends ListActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setTitle(Translator.translate("Display Datum"));
		
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, cLib.datumNames));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Relies on displayDatum being a valid index into datumNames, since the list position and
		// the datum number are the same.
		getListView().setItemChecked(AppState.displayDatum, true);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// The position is stored as the datum number, so datumNames must stay in datum order.
		AppState.displayDatum = position;
		AppState.saveSettings();
		// Redraws at once so positions on the main view appear in the new datum.
		MainView.refresh();
		setResult(RESULT_OK);
		finish();
	}
}
