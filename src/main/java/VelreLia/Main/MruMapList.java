/*
 * Keeps up to ten .MAP paths in a static list that is read from the app folder on first use and
 * rewritten in full after each add. The static methods are synchronized, so add, size and get
 * always see one consistent list. The activity lists each entry's file name in list order, and a
 * tap passes the row position to MapLoader.loadMap, whose mode 2 reads this same list by position.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * The recent maps: .MAP paths, the current map first, kept in "Recent Maps.txt" of the app folder.
 * The screen lists them; picking one opens it (MapLoader.loadMap(position, 2)).
 */
public class MruMapList extends ListActivity {

	/**
	 * Longer files are cut off when read, and longer lists are trimmed from the end on add.
	 */
	static final int MAX_MAPS = 10;
	private static final ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Set before reading, so a missing or unreadable file is tried only once and the list then
	 * starts empty.
	 */
	private static boolean loaded = false;

	private static File listFile() {
		return new File(AppState.appFolder, "Recent Maps.txt");
	}

	private static void loadList() {
		if (loaded) return;
		loaded = true;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(listFile()));
			String line;
			// Empty lines are skipped, and reading stops once MAX_MAPS entries are held.
			while ((line = reader.readLine()) != null && paths.size() < MAX_MAPS) {
				if (line.length() > 0) paths.add(line);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e) {
			}
		}
	}

	// puts a map first in the list and saves the list
	static synchronized void add(String path) {
		loadList();
		// Removing the path first keeps entries unique: adding an entry that is already third
		// moves it to the front instead of listing it twice.
		paths.remove(path);
		paths.add(0, path);
		while (paths.size() > MAX_MAPS) paths.remove(paths.size() - 1);
		FileWriter writer = null;
		try {
			// A failed write is ignored; the list in memory has still changed.
			writer = new FileWriter(listFile());
			for (String p : paths) writer.write(p + "\n");
		} catch (Exception e) {
		} finally {
			try {
				if (writer != null) writer.close();
			} catch (Exception e) {
			}
		}
	}

	static synchronized int size() {
		loadList();
		return paths.size();
	}

	static synchronized String get(int i) {
		loadList();
		return paths.get(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int n = size();
		String[] names = new String[n];
		// Shows only the file name; the full path stays in the list for loading.
		for (int i = 0; i < n; i++) names[i] = new File(get(i)).getName();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setTitle(Translator.translate("Recent Maps"));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row position equals the list index, so row 0 reopens the current map.
		MapLoader.loadMap(position, 2);
		finish();
	}
}
