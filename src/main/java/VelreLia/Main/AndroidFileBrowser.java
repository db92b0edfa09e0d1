/*
 * Lets the user pick one kind of file, chosen by the static mode set before the activity starts,
 * and then loads it or records its path. onCreate maps the mode to an extension pair and a start
 * folder and calls navigateTo, which stores currentDir and rebuilds the shared entries list
 * through populateList. onListItemClick reads the row at the clicked position from that same list,
 * turns it back into a File and either enters it or acts on it for the current mode. Outside every
 * configured storage path, the list shows only the storage roots instead of a folder listing.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
Show File Chooser for user to select a file
*/
public class AndroidFileBrowser extends ListActivity
{
    /**
     * Read in onCreate and again on each file click, so it has to be set before the activity
     * starts. A value with no branch in onCreate opens no folder, so no list is shown.
     */
    public static int mode = 1;
    /**
     * Full path of the chosen file for modes 1, 2, 3, 8, 9, 11, 12, 13 and 14. It is written just
     * before a load thread starts or the activity finishes.
     */
    public static String selectedPath;
    Vibrator vibrator;
    ProgressDialog progressDialog;

    /**
     * Rows hold paths relative to currentDir, and a click rebuilds the full path by putting
     * currentDir in front.
     */
    private final PathMode pathMode = PathMode.RELATIVE;

    /**
     * Backs the list adapter directly, so the row positions passed to onListItemClick index into
     * it. It must be the same sorted list the adapter shows.
     */
    private List<String> entries = new ArrayList<String>();
    private File currentDir = new File("/");
    private String fileExtension = "";
    /**
     * Matched against upper-cased paths, so this default never matches because it contains
     * lower-case letters. Until a mode replaces it, only fileExtension selects files.
     */
    private String secondFileExtension = "-fg-";
    Thread loadThread = new FileLoadThread(this);

	final Handler handler=new FileBrowserHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Maps
        if (mode == 1)
        {
            openMapDir();
        }

        // Waypoints
        if (mode == 2)
        {
            openWptDir();
        }

        // Tracks
        if (mode == 3)
        {
            openPltDir();
        }

        // Page Files
        if (mode == 4)
        {
            openPa1Dir();
        }

        // Page Files
        if (mode == 5)
        {
            // Uses the same folder and extension as mode 4; the click handler stores the pick in
            // pageFile2 instead of pageFile1.
            openPa1Dir();
        }

        // Name Search Files
        if (mode == 6)
        {
            openNamesDir();
        }

        // Routes
        if (mode == 7)
        {
            openRteDir();
        }

        // Lists .AZL files from appFolder; a click hands them to FileLanguageLoadThread.
        if (mode == 9)
        {
            openAzlDir();
        }

		if (mode == 11)
        {
            openWavDir();
        }

        if (mode == 12)
        {
            openMmpDir();
        }

        if (mode == 8)
        {
            openGpxDir();
        }

        if (mode == 13)
        {
            // Modes 13 and 14 open the same .GPX listing as mode 8 and share its click branch.
            openGpxDirAlt();
        }

        if (mode == 14)
        {
            openGpxDirAltTwo();
        }

    }

	private void navigateRoot()
	{
		navigateTo(new File("/"));
	}

     private void openMapRoot()
     {
        fileExtension = ".MAP";
        navigateTo(new File("/"));
    }

    private void openMapDir()
    {
        fileExtension = ".MAP";
        navigateTo(new File(AppState.mapFolder + "/"));
    }

    private void openWptDir()
    {
        fileExtension = ".WPT";
        // The waypoint listing also shows .GPX files, and both kinds go through
        // WaypointImportThread when clicked.
        secondFileExtension = ".GPX";
        navigateTo(new File(AppState.dataFolder + "/"));
    }

    private void openPltDir()
    {
        fileExtension = ".PLT";
        // .GPX files appear next to tracks only when AppState.showGpxWithTracks is set; otherwise
        // secondFileExtension keeps its default.
        if (AppState.showGpxWithTracks)
        {
            secondFileExtension = ".GPX";
        }
        navigateTo(new File(AppState.dataFolder + "/"));
    }

    private void openPa1Dir()
    {
        fileExtension = ".PA1";
        navigateTo(new File(AppState.appFolder + "/"));
    }

    private void openNamesDir()
    {
        fileExtension = ".NAMES";
        navigateTo(new File(AppState.namesFolder + "/"));
    }

    private void openRteDir()
    {
        fileExtension = ".RTE";
        // .RT2 files are listed along with .RTE files; the click branch treats the two differently
        // by extension.
        secondFileExtension = ".RT2";
        navigateTo(new File(AppState.dataFolder + "/"));
    }

    private void openGpxDir()
    {
        fileExtension = ".GPX";
        navigateTo(new File(AppState.dataFolder + "/"));
    }

    private void openGpxDirAlt()
    {
        fileExtension = ".GPX";
        navigateTo(new File(AppState.dataFolder + "/"));
    }

    private void openGpxDirAltTwo()
    {
        fileExtension = ".GPX";
        navigateTo(new File(AppState.dataFolder + "/"));
    }

    private void openAzlDir()
    {
        fileExtension = ".AZL";
        navigateTo(new File(AppState.appFolder + "/"));
    }

   private void openWavDir()
    {
        fileExtension = ".WAV";
        // Looks in the Sound Files subfolder of appFolder rather than in appFolder itself.
        navigateTo(new File(AppState.appFolder + "/Sound Files/"));
    }

    private void openMmpDir()
    {
        fileExtension = ".MMP";
        navigateTo(new File(AppState.appFolder + "/"));
    }

    private void navigateUp()
    {
        // getParent is null only at the file-system root, so going up there does nothing. Leaving
        // a storage root moves to a folder that no longer contains any storage path, which
        // populateList shows as the storage picker. For example, with internalStoragePath
        // /storage/emulated/0, going up from it lands in /storage/emulated.
        if (currentDir.getParent() != null)
        {
            navigateTo(currentDir.getParentFile());
        }
    }

    private void navigateTo(File dir)
    {
        // The title is set to the requested path even when the path turns out not to be a
        // directory.
        setTitle(dir.getAbsolutePath());
        if (dir.isDirectory())
        {
            currentDir = dir;
            populateList(dir.getAbsolutePath());
        }
        else
        {
            // For anything that is not a directory, currentDir and the list stay unchanged, and
            // these two objects are built with this activity.
            new FileOpener(this);
            new FileErrorNotice(this);
        }
    }

    private void populateList(String searchDir)
    {
        // Cleared first, and because the adapter set at the end wraps this list, every call
        // rebuilds all rows.
        entries.clear();

        try
        {
            // Pauses the calling thread for 10 ms; an interrupt is only printed and the listing
            // goes on.
            Thread.sleep(10);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // Each holds where the matching storage path occurs inside searchDir, or -1. A path is
        // looked for only when it is configured, and indexOf finds it anywhere in the string, not
        // only as a prefix.
        int cqPos = -1;
        int crPos = -1;
        int csPos = -1;
        int ctPos = -1;
        int cuPos = -1;

        if (AppState.internalStoragePath.length() > 0)
        {
            cqPos = searchDir.indexOf(AppState.internalStoragePath);
        }

        if (AppState.storagePath1.length() > 0)
        {
            crPos = searchDir.indexOf(AppState.storagePath1);
        }

        if (AppState.storagePath2.length() > 0)
        {
            csPos = searchDir.indexOf(AppState.storagePath2);
        }

        if (AppState.storagePath3.length() > 0)
        {
            ctPos = searchDir.indexOf(AppState.storagePath3);
        }

        if (AppState.storagePath4.length() > 0)
        {
            cuPos = searchDir.indexOf(AppState.storagePath4);
        }

        // Stays null for the storage picker, so the switch below adds no file rows after the
        // storage rows.
        File[] dirs = null;
        // No storage path occurs in searchDir, so the list shows one row per configured storage,
        // with no up row and no directory listing.
        if ((cqPos == -1) && (crPos == -1) && (csPos == -1) && (ctPos == -1) && (cuPos == -1))
        {
            if (AppState.internalStoragePath.length() > 0)
            {
                // This label is matched literally in onListItemClick and mapped back to
                // internalStoragePath; the other storage rows are matched the same way by their
                // names.
                entries.add("/sdcard (internal)");
            }
            if (AppState.storagePath1.length() > 0)
            {
                entries.add("/" + AppState.storageName1);
            }
            if (AppState.storagePath2.length() > 0)
            {
                entries.add("/" + AppState.storageName2);
            }
            if (AppState.storagePath3.length() > 0)
            {
                entries.add("/" + AppState.storageName3);
            }
            if (AppState.storagePath4.length() > 0)
            {
                entries.add("/" + AppState.storageName4);
                dirs = null;
            }
            else
            {
                try
                {
                    dirs = null;
                } catch (Exception e)
                {
                    dirs = null;
                }
            }
        }
        else
        {
            // Inside a storage path the first row is the translated up entry, and onListItemClick
            // recognises it by its two leading dots. listFiles may return null, which the null
            // checks below skip.
            entries.add(Translator.translate(".. up one level"));
            dirs = new File(searchDir).listFiles();
        }
        try
        {
            switch(pathMode)
            {
                case ABSOLUTE:
                    if (dirs != null)
                    {
                        for (File file : dirs)
                        {
                            entries.add(file.getPath());
                        }
                    }
                    break;

                case RELATIVE: // On relative Mode, we strip the current-path from the beginning
                    // Length of currentDir's path, used to cut that prefix off each child's path.
                    int currentPathStringLenght = currentDir.getAbsolutePath().length();
                    String currentPathString = currentDir.getAbsolutePath();
                    if (dirs != null)
                    {
                        for (File file : dirs)
                        {

                            // A file matches when its upper-cased path ends in either extension,
                            // so the extension fields must be upper case. Directories are always
                            // candidates.
                            if (file.getAbsolutePath().toUpperCase().endsWith(fileExtension) || file.getAbsolutePath().toUpperCase().endsWith(secondFileExtension)||file.isDirectory())
                            {
                                String path = file.getAbsolutePath();
                                boolean isUnreadableDir = false;
                                if (file.isDirectory())
                                {
                                    File f = new File(path);
                                    isUnreadableDir = !f.canRead();
                                    boolean w = f.canWrite();
                                    // Directories get an extra leading slash so that, once the
                                    // prefix is cut, they keep one and files do not. With
                                    // currentDir /sdcard, the folder /sdcard/Maps becomes
                                    // //sdcard/Maps and then /Maps, while the file /sdcard/a.MAP
                                    // becomes a.MAP.
                                    path = "/" + path;
                                }
                                if (path.startsWith("/"))
                                {
                                    path = path.substring(currentPathStringLenght + 1);
                                }
                                else
                                {
                                    path = path.substring(currentPathStringLenght);
                                }
                                // Folders that cannot be read are not listed
                                if (!isUnreadableDir)
                                {
                                    entries.add(path);
                                }
                            }
                        }
                    }
                    break;
            }
        }
        catch (Exception e)
        {
        }
        // Rows gathered before any exception in the listing are still sorted and shown. The sort
        // covers every row, including the up entry and the storage names, so their place depends
        // on FileNameComparator.
        FileNameComparator dfnc = new FileNameComparator (this);
        Collections.sort(entries,dfnc);
        // The adapter is given entries itself, so positions in the list view match indexes into
        // it.
        setListAdapter(new ArrayAdapter(this, R.layout.list_item,entries));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Row text at the clicked position. Storage labels are swapped for their real paths first,
        // so the checks that follow see a path.
        String selectedFileString = entries.get(position);
        if (selectedFileString.equals("/sdcard (internal)"))
        {
            selectedFileString = AppState.internalStoragePath;
        }

        if (selectedFileString.equals("/" + AppState.storageName1))
        {
            selectedFileString = AppState.storagePath1;
        }

        if (selectedFileString.equals("/" + AppState.storageName2))
        {
            selectedFileString = AppState.storagePath2;
        }

        if (selectedFileString.equals("/" + AppState.storageName3))
        {
            selectedFileString = AppState.storagePath3;
        }

        if (selectedFileString.equals("/" + AppState.storageName4))
        {
            selectedFileString = AppState.storagePath4;
        }

        if (selectedFileString.equals("Select Folder"))
        {
            String currentDirPathUpperCase = currentDir.getAbsolutePath().toUpperCase();
        }
        else
        {
            // A single dot lists currentDir again.
            if (selectedFileString.equals("."))
            {
                String currentDirPathUpperCase = currentDir.getAbsolutePath().toUpperCase();
                navigateTo(currentDir);
            }
            else
            {
                // Any row that starts with two dots moves up one level.
                if (selectedFileString.substring(0, 2).equals(".."))
                {
                    String currentDirPathUpperCase = currentDir.getAbsolutePath().toUpperCase();
                    navigateUp();
                }
                else
                {
                    File clickedFile = null;
                    switch(pathMode)
                    {
                        case ABSOLUTE:
                            clickedFile = new File("/" + entries.get(position));
                            break;
                        case RELATIVE: // On relative Mode, we have to add the current-path to the beginning
                            String fileString = entries.get(position);
                            boolean bFound = false;
                            // A row that was a storage label now equals its storage path, so it is
                            // opened directly instead of being appended to currentDir.
                            if (selectedFileString.equals(AppState.internalStoragePath))
                            {
                                bFound = true;
                                clickedFile = new File(AppState.internalStoragePath);
                            }
                            if (selectedFileString.equals(AppState.storagePath1))
                            {
                                bFound = true;
                                clickedFile = new File(AppState.storagePath1);
                            }
                            if (selectedFileString.equals(AppState.storagePath2))
                            {
                                bFound = true;
                                clickedFile = new File(AppState.storagePath2);
                            }
                            if (selectedFileString.equals(AppState.storagePath3))
                            {
                                bFound = true;
                                clickedFile = new File(AppState.storagePath3);
                            }
                            if (selectedFileString.equals(AppState.storagePath4))
                            {
                                bFound = true;
                                clickedFile = new File(AppState.storagePath4);
                            }
                            if (bFound == false)
                            {
                                // Other rows are relative to currentDir. Directory rows start with
                                // a slash, and java.io.File collapses the doubled separator, so
                                // /sdcard plus / plus /Maps resolves to /sdcard/Maps.
                                clickedFile = new File(currentDir.getAbsolutePath() + "/" + entries.get(position));
                            }
                            break;
                    }

                    if (clickedFile != null)
                    {
                        // Directories are entered; anything else is treated as the picked file for
                        // the current mode.
                        if (clickedFile.isDirectory())
                        {
                            navigateTo(clickedFile);
                        }
                        else
                        {
                            // File rows have no leading slash, so this gives a plain full path.
                            String filename = currentDir.getAbsolutePath() + "/" + entries.get(position);
                            if (mode == 1)
                            {
                                // Each branch fetches the vibrator and gives a 60 ms pulse only
                                // when AppState.vibrateEnabled is set.
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                selectedPath = filename;
                                // dotPos holds the position of the last slash. For
                                // /sdcard/Maps/a.MAP it is 12, and mapFolder becomes /sdcard/Maps,
                                // so the next map pick starts there. A value of 0 or 1, meaning a
                                // file directly under the root, leaves mapFolder unchanged.
                                int dotPos = selectedPath.lastIndexOf("/");

                                if (dotPos > 1)
                                {
                                    AppState.mapFolder = selectedPath.substring(0, dotPos); // Start folder for the next map selection
                                }
                                // The dialog is kept in progressDialog on this activity, which is
                                // passed to the load thread; selectedPath is already set before
                                // the thread starts.
                                progressDialog  = ProgressDialog.show(this, Translator.translate("Loading Map"), Translator.translate("Please Wait ..."), true);

                                // Load the file on a background thread
                                MapLoadThread mapLoadThread = new MapLoadThread(this);
                                mapLoadThread.start();
                            }

                            if (mode == 2)
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                selectedPath = filename;

                                progressDialog  = ProgressDialog.show(this, Translator.translate("Loading Waypoint File"), Translator.translate("Please Wait ..."), true);

                                // Load the file on a background thread
                                WaypointImportThread waypointLoadThread = new WaypointImportThread(this);
                                waypointLoadThread.start();
                            }

                            if (mode == 3)
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                selectedPath = filename;

                                progressDialog  = ProgressDialog.show(this, Translator.translate("Loading Track File"), Translator.translate("Please Wait ..."), true);

                                // Load the file on a background thread
                                TrackImportThread trackLoadThread = new TrackImportThread(this);
                                trackLoadThread.start();
                            }

                            // Page Files
                            if ((mode == 4) || (mode == 5))
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }

                                // Modes 4 and 5 differ only in which page slot receives the path.
                                // Both then flag the change, notify FileActions and close the
                                // browser without a background thread.
                                if (mode == 4)
                                {
                                    AppState.pageFile1 = filename;
                                }

                                if (mode == 5)
                                {
                                    AppState.pageFile2 = filename;
                                }

                                AppState.pageFileChanged = true;
								FileActions.onPageFileLoaded();
                                AppState.showMessage(Translator.translate("Page File Loaded"));
                                AppState.fileLoaded = true;
                                finish();
                            }

                            // Name Search Files
                            if (mode == 6)
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                // Name search files also load without a thread: the path is
                                // stored, FileActions is notified and the browser closes.
                                AppState.namesDatabasePath = filename;
                                AppState.showMessage(Translator.translate("Name Search File Loaded"));
                                AppState.fileLoaded = true;
                                FileActions.onNameSearchFileLoaded();
                                finish();
                            }

                            // Routes
                            if (mode == 7)
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                AppState.routeFilePath = filename;
                                // A .RTE pick is handed to MainMenus with the path as DatFile and
                                // the type rte. Any other file, where .RT2 is the only other
                                // listed extension, is loaded here through cLib.rtLoadRouteFile
                                // starting at route index 0. The browser finishes in both cases.
                                if (filename.toUpperCase().endsWith(".RTE"))
                                {
                                    Intent intent = new Intent(this, MainMenus.class);
                                    intent.putExtra("DatFile", filename);
                                    intent.putExtra("Type", "rte");
                                    startActivity(intent);
                                }
                                else
                                {
                                    AppState.routeIndex = 0;
                                    cLib.rtLoadRouteFile(filename, 0);
                                    AppState.showMessage(Translator.translate("Route File Loaded"));
                                    AppState.fileLoaded = true;
                                    FileActions.onRouteFileLoaded();
                                }
                                finish();
                            }

                            // Modes 8, 13 and 14 behave identically here, all loading through
                            // GpxImportThread behind a progress dialog.
                            if ((mode == 8) || (mode == 13) || (mode == 14))
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                selectedPath = filename;

                                progressDialog  = ProgressDialog.show(this, Translator.translate("Loading GPX File"), Translator.translate("Please Wait ..."), true);

                                // Load the file on a background thread
                                GpxImportThread gpxLoadThread = new GpxImportThread(this);
                                gpxLoadThread.start();
							}

							// Modes 11 and 12 only record selectedPath and close; nothing is
							// loaded here.
							if (mode == 11)
							{
								vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								if (AppState.vibrateEnabled)
								{
									vibrator.vibrate(60);
								}
								selectedPath = filename;
								finish();
							}

							if (mode == 12)
							{
								vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								if (AppState.vibrateEnabled)
								{
									vibrator.vibrate(60);
								}
								selectedPath = filename;
								finish();
							}

							// Mode 9 picks go through FileLanguageLoadThread with a progress
							// dialog, the same way maps, waypoints and tracks do.
							if (mode == 9)
                            {
                                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (AppState.vibrateEnabled)
                                {
                                    vibrator.vibrate(60);
                                }
                                selectedPath = filename;

                                progressDialog  = ProgressDialog.show(this, Translator.translate("Loading Language File"), Translator.translate("Please Wait ..."), true);

                                // Load the file on a background thread
                                FileLanguageLoadThread languageLoadThread = new FileLanguageLoadThread(this);
                                languageLoadThread.start();
                            }
                        }
                    }
                }
            }
        }
    }
}
