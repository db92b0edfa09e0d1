/*
 * Fills PageMenu.pageTitles lazily: each title is looked up only when its row is drawn, written
 * into that shared array, and then shown by the base ArrayAdapter.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * One row per page (pages count from 1), titled from the page file; a page without a title shows
 * "Page N". The titles are kept in PageMenu.pageTitles, the array this adapter shows.
 */
public class PageAdapter extends ArrayAdapter {

    final PageMenu pageMenu;

    public PageAdapter(PageMenu context, Context appContext, int textViewResourceId, String[] objects) {
        super(appContext, textViewResourceId, objects);
        pageMenu = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // cLib numbers pages from 1 and rows count from 0, so row 0 asks for page 1.
        String title = cLib.PageName(position + 1);
        if (title.length() == 0) title = Translator.translate("Page") + " " + pageMenu.pageFormat.format(position + 1);
        pageMenu.pageTitles[position] = title;
        // The title is stored before the base class builds the row, so the row shows it.
        return super.getView(position, convertView, parent);
    }
}
