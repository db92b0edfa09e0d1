/*
 * Holds the static handles shared with the rest of the package (handler, timerHandler,
 * locationManager, ready) and the sensor arrays. ready stays false from onCreate until onReady.
 * The options menu, the Back key and the permission result lead to CommandDispatcher, the quit
 * dialog and MapUtils. onDestroy undoes what onCreate and onReady started.
 */
package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher Activity. onCreate makes the main map view, the MainHandler and the one-second
 * TitleUpdateTask, then InitThread runs loadData off the UI thread and posts MainHandler code 40,
 * which calls onReady on the UI thread.
 */
public class Main extends Activity {
    /**
     * Static so that InitThread and other classes can post to the UI thread through it.
     */
    static MainHandler handler;
    static Handler timerHandler;
    static LocationManager locationManager;
    // Fixes counted by GpsLocationListener; it restarts the count after 120.
    static long locationTicks;
    // Set by onReady once loadData has finished.
    static volatile boolean ready;

    // Sensor readings, written by OrientationSensorListener.
    final float[] gravity = new float[3];
    /**
     * Three magnetometer axes, filled like gravity.
     */
    final float[] geomagnetic = new float[3];
    final float[] rotationMatrix = new float[9];
    final float[] orientation = new float[3];
    /**
     * Set by OrientationSensorListener.
     */
    float azimuth;

    private final TitleUpdateTask titleTask = new TitleUpdateTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ready is static and outlives the Activity, so a new onCreate clears it until the new
        // load finishes.
        ready = false;
        AppState.stopped = false;
        MainView view = new MainView(this);
        // Set before InitThread starts, because onReady reaches this Activity through the view's
        // context.
        AppState.view = view;
        setContentView(view);
        handler = new MainHandler();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        timerHandler = new Handler();
        // The first title update comes one second after start.
        timerHandler.postDelayed(titleTask, 1000L);
        // Loading runs off the UI thread; onReady comes back through the handler.
        new InitThread(this).start();
    }

    /**
     * Runs on InitThread: folders, settings, then the menu files copied into the app folder.
     */
    void loadData() {
        // Folders come first: installMenus copies into AppState.appFolder, and onPageFileLoaded
        // builds the default page path from it.
        AppState.initFolders(this);
        AppState.loadSettings(this);
        MapLoader.openLastMap();
        MainMenus.installMenus(this);
        // Tracks load only when none are registered, so a recreated Activity does not register
        // them twice.
        if (TrackLog.trackCount == 0) { TrackLog.loadTrackList(); TrackLog.loadAutoLoadTracks(); }
        // The same holds for the track tail, which loads only when empty.
        if (TrackLog.tailCount == 0) cLib.trLoadTrackTail(TrackLog.tailSegments, TrackLog.tailLats, TrackLog.tailLons, TrackLog.tailAlts, TrackLog.tailSpeeds);
        FileActions.onPageFileLoaded();
    }

    /**
     * MainHandler code 40, on the UI thread, after loadData.
     */
    static void onReady() {
        ready = true;
        AppState.titleDirty = true;
        handler.sendEmptyMessage(71);
        Sms.startPolling();
        NetworkTasks.startStatusDownload();
        SoundPlayer.init(AppState.view.getContext());
        // The cast holds because the view was created with this Main as its context.
        MapUtils.startGpsSource((Main) AppState.view.getContext());
        ((Main) AppState.view.getContext()).showStartDialogs();
        MainView.refresh();
    }

    // The main screen's way to the menus (cmd 138 opens it): an item's id is its command code.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item id is passed as the command code when it is picked.
        menu.add(Menu.NONE, 1900, Menu.NONE, Translator.translate("Main Menu"));
        menu.add(Menu.NONE, 1201, Menu.NONE, Translator.translate("Main Toolbar"));
        menu.add(Menu.NONE, 1211, Menu.NONE, Translator.translate("Navigation Toolbar"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CommandDispatcher.dispatchCommand(-1, item.getItemId());
        return true;
    }

    // Back asks as Quit (91) does: Yes saves the settings and ends the app.
    @Override
    public void onBackPressed() {
        // Yes goes to QuitConfirmListener; No goes to ExitDialogListener, which holds this
        // Activity.
        new AlertDialog.Builder(this).setMessage(Translator.translate("Are you sure you want to quit?"))
                .setPositiveButton(Translator.translate("Yes"), new QuitConfirmListener())
                .setNegativeButton(Translator.translate("No"), new ExitDialogListener(this)).show();
    }

    // At start: the first start names the way to the menus, a later start without a map says how
    // to load one; the datum entry opens when showDatumEntry or datumEntryPending asks for it.
    void showStartDialogs() {
        // The else means that at most one of the two notices shows.
        if (AppState.firstStart) {
            new AlertDialog.Builder(this).setMessage(Translator.translate("Welcome to VelreLia. The menu key opens the Main Menu and the toolbars."))
                    .setNegativeButton(Translator.translate("Close"), new StartupDialogCancelListener(this)).show();
        } else if (AppState.mapFilePath.length() == 0) {
            new AlertDialog.Builder(this).setMessage(Translator.translate("No map is loaded. Load a map from the Map Menu."))
                    .setNegativeButton(Translator.translate("Close"), new NoticeDialogCancelListener(this)).show();
        }
        if (AppState.showDatumEntry || AppState.datumEntryPending) {
            // The timer is built with 1000 and 1000 ms.
            new DatumEntryLaunchTimer(this, 1000L, 1000L).start();
        }
    }

    // The location permission asked by MapUtils.startGpsSource was granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and GPS restarts only when it was granted.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) MapUtils.restartGpsSource();
    }

    @Override
    protected void onDestroy() {
        // Stops the title task so it does not run after the Activity is gone.
        timerHandler.removeCallbacks(titleTask);
        MapUtils.stopGpsSource();
        stopService(new Intent(this, Gps_Service.class));
        SoundPlayer.release();
        super.onDestroy();
    }
}
