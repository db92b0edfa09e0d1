/*
 * onCreate reads the lines once and shows them. While the screen is resumed, a Timer calls refresh
 * every second; it rereads the file off the UI thread and hands changed lines to run through
 * pendingLines. A tap on a row or button passes its index to runLine, which looks up codes at that
 * index and acts by prefix. installMenus is a static helper that Main.loadData calls at start-up.
 */
package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

/**
 * Shows a menu file (extra "DatFile", relative to AppState.appFolder) as a list (extra "Type"
 * "menu") or as buttons in a FlowLayout ("toolbar"), or the routes of an .RTE file ("rte", DatFile
 * is then the file's full path). A menu line is a caption and, after its last comma, what it runs:
 * a command code for CommandDispatcher, "screen:NAME" for a settings screen, "browser:MODE" for
 * the file browser in that mode, "toggle:NAME" to switch the boolean setting NAME of AppState on
 * or off, or "reset" for reset settings. Lines without a comma are skipped.
 */
public class MainMenus extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, Runnable
{
	/**
	 * Joined to AppState.appFolder as is, so a menu path must begin with "/".
	 */
	String datFile = "";
	/**
	 * Any value other than "toolbar" gets the list view, "rte" included.
	 */
	String type = "menu";
	
	// Lines shown now: captions[i] runs codes[i]
	String[] captions = new String[0];
	/**
	 * Always the same length as captions; index i of both belongs to one line.
	 */
	String[] codes = new String[0];
	
	// Lines read by refresh, waiting to be shown on the UI thread
	String[][] pendingLines = null;
	
	/**
	 * Exactly one of listView and toolbar is set, by type; the other stays null.
	 */
	ListView listView;
	FlowLayout toolbar;
	
	// Timer
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Get the data from the activity
		Bundle extras = getIntent().getExtras();
		// Without extras the defaults hold: an empty file name, shown as a menu.
		if (extras != null)
		{
			if (extras.getString("DatFile") != null) datFile = extras.getString("DatFile");
			if (extras.getString("Type") != null) type = extras.getString("Type");
		}
		
		if (type.equals("toolbar"))
		{
			ScrollView scrollView = new ScrollView(this);
			toolbar = new FlowLayout(this);
			scrollView.addView(toolbar);
			setContentView(scrollView);
		}
		else
		{
			listView = new ListView(this);
			listView.setOnItemClickListener(this);
			setContentView(listView);
		}
		
		// The title is the file name without its extension
		String title = new File(datFile).getName();
		// "/Menus/Main Menu.dat" gives "Main Menu". The test is > 0 so that a name such as
		// ".hidden" is kept whole.
		if (title.lastIndexOf('.') > 0) title = title.substring(0, title.lastIndexOf('.'));
		setTitle(Translator.translate(title));
		
		// The first read runs synchronously on the UI thread, before the timer starts.
		showLines(readLines());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// A new Timer each time the screen resumes: first run after 1 s, then every second.
		timer = new Timer();
		timer.schedule(new MenuRefreshTask(this), 1000, 1000);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Cancelled so that no refresh reads the file while the screen is hidden.
		if (timer != null) timer.cancel();
		timer = null;
	}
	
	/**
	 * Called on the Timer's thread: reads the lines again and, when they changed (a menu file
	 * edited, another language loaded), has the UI thread show them.
	 */
	void refresh()
	{
		String[][] lines = readLines();
		// Compares contents, so a reread that yields the same lines causes no redraw.
		if (!Arrays.equals(lines[0], captions) || !Arrays.equals(lines[1], codes))
		{
			// Hand-off from the timer thread to run on the UI thread.
			pendingLines = lines;
			runOnUiThread(this);
		}
	}
	
	/**
	 * Runs on the UI thread after refresh found changed lines.
	 */
	public void run()
	{
		// Cleared after use, so a second run with nothing pending does nothing.
		if (pendingLines != null) showLines(pendingLines);
		pendingLines = null;
	}
	
	/**
	 * Returns {captions, codes}. Captions come translated.
	 */
	String[][] readLines()
	{
		// For .RTE files each code is the route's index as text, e.g. "0", "1".
		if (type.equals("rte"))
		{
			String[] routes = readRoutes();
			String[] routeCodes = new String[routes.length];
			for (int i = 0; i < routes.length; i++) routeCodes[i] = "" + i;
			return new String[][] { routes, routeCodes };
		}
		
		ArrayList<String> lineCaptions = new ArrayList<String>();
		ArrayList<String> lineCodes = new ArrayList<String>();
		try
		{
			// Menu files are read as UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(AppState.appFolder + datFile), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				// The last comma splits the line, so a caption may hold commas: "Zoom In, Out,120"
				// gives the caption "Zoom In, Out" and the code "120".
				int comma = line.lastIndexOf(',');
				if (comma < 0) continue;
				lineCaptions.add(Translator.translate(line.substring(0, comma).trim()));
				lineCodes.add(line.substring(comma + 1).trim());
			}
			reader.close();
		}
		catch (IOException e)
		{
			// A missing or unreadable file yields the lines read so far, possibly none, and the
			// screen stays empty.
			e.printStackTrace();
		}
		return new String[][] { lineCaptions.toArray(new String[0]), lineCodes.toArray(new String[0]) };
	}
	
	/**
	 * The route names of the .RTE file in datFile, in file order (picking the n-th loads route n).
	 */
	String[] readRoutes()
	{
		return cLib.rtGetRouteNames(datFile);
	}
	
	void showLines(String[][] lines)
	{
		captions = lines[0];
		codes = lines[1];
		
		// A toolbar is rebuilt from scratch, one button per line.
		if (toolbar != null)
		{
			toolbar.removeAllViews();
			for (int i = 0; i < captions.length; i++)
			{
				Button button = new Button(this);
				button.setText(captions[i]);
				// The tag carries the line index for onClick.
				button.setTag(Integer.valueOf(i));
				button.setOnClickListener(this);
				toolbar.addView(button);
			}
		}
		else
		{
			listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, captions));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		runLine(position);
	}
	
	@Override
	public void onClick(View v)
	{
		runLine(((Integer) v.getTag()).intValue());
	}
	
	/**
	 * Runs the line and closes the screen; the reset line first asks for confirmation and keeps
	 * the screen open.
	 */
	void runLine(int index)
	{
		String code = codes[index];
		
		if (type.equals("rte"))
		{
			// Route lines load route index from the file and close the screen; code is not used.
			AppState.routeIndex = index;
			cLib.rtLoadRouteFile(datFile, index);
			AppState.showMessage(Translator.translate("Route File Loaded"));
			AppState.fileLoaded = true;
			FileActions.onRouteFileLoaded();
			finish();
			return;
		}
		
		// A reset line keeps the screen open until the dialog's answer.
		if (code.equals("reset"))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(Translator.translate("Are you sure you want to Reset all Settings ?"))
			       .setCancelable(false)
			       .setPositiveButton(Translator.translate("Yes"), new ResetSettingsListener(this))
			       .setNegativeButton(Translator.translate("No"), new MenuDialogCancelListener(this));
			builder.create().show();
			return;
		}
		
		// finish only schedules the close, so the startActivity and dispatch calls below still
		// run.
		AppState.menuSelected = true;
		finish();
		
		if (code.startsWith("screen:"))
		{
			// 7 is the length of "screen:"; an unknown name gives null and a message.
			Class<?> screen = screenClass(code.substring(7));
			if (screen != null) startActivity(new Intent(this, screen));
			else AppState.showMessage(Translator.translate("Unknown menu command") + " " + code);
			return;
		}
		
		if (code.startsWith("toggle:"))
		{
			// 7 is the length of "toggle:"; the caption names the setting in the message.
			toggle(captions[index], code.substring(7));
			return;
		}
		
		boolean browser = code.startsWith("browser:");
		int number;
		try
		{
			// "browser:5" gives 5 and "91" gives 91; text such as "abc" ends in the message below.
			number = Integer.parseInt(browser ? code.substring(8) : code);
		}
		catch (NumberFormatException e)
		{
			AppState.showMessage(Translator.translate("Unknown menu command") + " " + code);
			return;
		}
		
		if (browser)
		{
			// The static mode must be set before the browser starts
			AndroidFileBrowser.mode = number;
			startActivity(new Intent(this, AndroidFileBrowser.class));
		}
		else
		{
			// Plain numbers go to the dispatcher with the same -1 the options menu uses.
			CommandDispatcher.dispatchCommand(-1, number);
		}
	}
	
	/**
	 * Switches the boolean setting name, says "CAPTION is ON" or "CAPTION is OFF", saves the
	 * settings and redraws the main view. Only saved settings switch, and not utmEnabled, which
	 * only the Position Format choice sets.
	 */
	static void toggle(String caption, String name)
	{
		try
		{
			// Names outside AppState.SETTINGS, and utmEnabled, take the same message path as a
			// missing field.
			if (name.equals("utmEnabled") || !Arrays.asList(AppState.SETTINGS).contains(name)) throw new NoSuchFieldException(name);
			// A static field, hence the null instance. A non-boolean field makes getBoolean throw,
			// which also gives the message.
			Field setting = AppState.class.getDeclaredField(name);
			boolean on = !setting.getBoolean(null);
			setting.setBoolean(null, on);
			// The old message is cleared so the new state is not mixed with it.
			AppState.clearMessage();
			AppState.showMessage(caption + " " + Translator.translate(on ? "is ON" : "is OFF"));
		}
		catch (Exception e)
		{
			AppState.showMessage(Translator.translate("Unknown menu command") + " toggle:" + name);
			return;
		}
		// Reached only after a successful switch.
		AppState.saveSettings();
		AppState.refreshDisplay();
	}
	
	/**
	 * Maps a name from a "screen:" line to its Activity; any other name gives null.
	 */
	static Class<?> screenClass(String name)
	{
		if (name.equals("cfg_general")) return cfg_general.class;
		if (name.equals("cfg_gps")) return cfg_gps.class;
		if (name.equals("cfg_mm")) return cfg_mm.class;
		if (name.equals("cfg_nav")) return cfg_nav.class;
		if (name.equals("datum_entry")) return datum_entry.class;
		return null;
	}
	
	/**
	 * Copies the menu files shipped in assets/<Menu Name>/ to AppState.appFolder/<Menu Name>/
	 * where they are missing, so a file the user has edited is kept.
	 */
	static void installMenus(Context context)
	{
		AssetManager assets = context.getAssets();
		try
		{
			// assets.list("") lists the asset root.
			for (String folder : assets.list(""))
			{
				// A device lists the folders at the root, Robolectric the files in them ("folder/name")
				String[] names = folder.indexOf('/') > 0 ? new String[] { "" } : assets.list(folder);
				for (String name : names)
				{
					// An empty name means folder already holds the full path.
					String path = name.length() == 0 ? folder : folder + "/" + name;
					// Only .dat menus and .PA1 page files are copied.
					if (!path.endsWith(".dat") && !path.endsWith(".PA1")) continue;
					File target = new File(AppState.appFolder + "/" + path);
					if (target.exists()) continue;
					// Creates the menu folder on the first copy.
					target.getParentFile().mkdirs();
					InputStream in = assets.open(path);
					OutputStream out = new FileOutputStream(target);
					// Copies in 4 KB blocks until read returns no more bytes.
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
					out.close();
					in.close();
				}
			}
		}
		catch (IOException e)
		{
			// One I/O error ends the whole install; files copied before it stay.
			e.printStackTrace();
		}
	}
}
