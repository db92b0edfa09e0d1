package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One row per page (pages count from 1), titled from the page file; a page without a title shows
 * "Page N". The titles are kept in PageMenu.pageTitles.
 */
public class PageAdapter extends ArrayAdapter {

    final PageMenu pageMenu;

    public PageAdapter(PageMenu context, Context appContext, int textViewResourceId, String[] objects) {
        super(appContext, textViewResourceId, objects);
        pageMenu = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) pageMenu.getLayoutInflater().inflate(R.layout.page_menu, parent, false);

        String title = cLib.PageName(position + 1);
        if (title.length() == 0) title = Translator.translate("Page") + " " + pageMenu.pageFormat.format(position + 1);
        pageMenu.pageTitles[position] = title;
        row.setText(title);
        return row;
    }
}
