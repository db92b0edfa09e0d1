/*
 * Rebuilds the name list after a search. It stores the text and the from-start choice, chooses
 * between all records and cLib's search results, and installs a new adapter over a fresh names
 * array of that length, which the adapter fills as rows are drawn.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Search: the names holding the typed text (from their start when ns_left is ticked) become the
 * list, as search results in cLib, and nsList.searchMode is set. An empty text shows every name
 * again; no match shows the empty view.
 */
class NameSearchClickListener implements View.OnClickListener {

    NameSearchClickListener(final nsList nameList) {
        this.nameList = nameList;
    }

    @Override
    public void onClick(View v) {
        String text = ((EditText) nameList.findViewById(R.id.ns_text)).getText().toString().trim();
        boolean fromStart = ((CheckBox) nameList.findViewById(R.id.ns_left)).isChecked();
        // Stored in AppState so the choice is remembered.
        AppState.nameSearchLeft = fromStart;
        nameList.searchText = text;

        int count;
        if (text.length() == 0) {
            nsList.searchMode = false;
            count = nameList.recordCount;
        } else {
            // The count that cLib.nsSearch returns sizes the list; zero gives an empty list.
            count = cLib.nsSearch(text, fromStart);
            nsList.searchMode = true;
        }

        nameList.names = new String[count];
        nameList.setListAdapter(new NameListAdapter(nameList, nameList, R.layout.nslist, nameList.names));
    }

    final nsList nameList;
}
