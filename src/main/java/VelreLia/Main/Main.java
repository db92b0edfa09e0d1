package VelreLia.Main;

import android.app.Activity;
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
    // The one MainHandler, under the two names its callers use.
    static MainHandler handler;
    static MainHandler mainHandler;
    static Handler timerHandler;
    static LocationManager locationManager;
    // Fixes counted by GpsLocationListener; it restarts the count after 120.
    static long locationTicks;
    // Set by onReady once loadData has finished.
    static volatile boolean ready;

    // Sensor readings, written by OrientationSensorListener.
    final float[] gravity = new float[3];
    final float[] geomagnetic = new float[3];
    final float[] rotationMatrix = new float[9];
    final float[] orientation = new float[3];
    float azimuth;

    private final TitleUpdateTask titleTask = new TitleUpdateTask();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ready = false;
        AppState.stopped = false;
        MainView view = new MainView(this);
        AppState.view = view;
        AppState.mapView = view;
        AppState.mainView = view;
        setContentView(view);
        handler = new MainHandler();
        mainHandler = handler;
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        timerHandler = new Handler();
        timerHandler.postDelayed(titleTask, 1000L);
        new InitThread(this).start();
    }

    /**
     * Runs on InitThread: folders, settings, then the menu files copied into the app folder.
     */
    void loadData() {
        AppState.initFolders(this);
        AppState.loadSettings(this);
        MainMenus.installMenus(this);
    }

    /**
     * MainHandler code 40, on the UI thread, after loadData.
     */
    static void onReady() {
        ready = true;
        AppState.titleDirty = true;
        MainView.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 900, Menu.NONE, Translator.translate("Main Menu"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 900) {
            CommandDispatcher.dispatchCommand(-1, 1900);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        timerHandler.removeCallbacks(titleTask);
        super.onDestroy();
    }
}
