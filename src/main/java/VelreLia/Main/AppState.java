/*
 * Keeps the app's settings, GPS fix, measured values, display state and storage paths in static
 * fields that every screen reads and writes, with small helpers for zoom, text, files, dates and
 * reset dialogs. Settings persist by reflection: the field names listed in SETTINGS and FILES are
 * looked up on this class, loaded from the SharedPreferences file "VelreLia" by loadSettings and
 * written back by saveSettings. The static initializer records each SETTINGS field's declared
 * value so resetSettings can restore it. loadSettings must run first, because saveSettings stores
 * nothing until it has the application context; initFolders fills the folder and volume paths from
 * the device.
 */
package VelreLia.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

/**
 * The app's one shared state: settings, position, display values and the small helpers around
 * them. A value of -777 means "not set" wherever a reader tests for it; "--" is the text of a
 * value not received yet.
 */
public class AppState {

    // ---- views and context ----
    static MainView view;
    /**
     * Set by loadSettings from the context it is given; while it is null, saveSettings returns
     * without storing anything.
     */
    static Context appContext;

    // ---- message shown on the main screen (null when none) ----
    static volatile String message = null;

    // ---- folders (set by initFolders) ----
    static String appFolder = "";
    static String dataFolder = "";
    static String mapFolder = "";
    static String namesFolder = "";
    static String mapsPath = "";
    static String storagePath = "";
    static String internalStoragePath = "";
    /**
     * Roots of up to four secondary storage volumes, filled in order by initFolders with no gaps;
     * slots with no volume stay empty, and storageName1-4 hold the last folder name of each root.
     */
    static String storagePath1 = "";
    static String storagePath2 = "";
    static String storagePath3 = "";
    static String storagePath4 = "";
    static String storageName1 = "";
    static String storageName2 = "";
    static String storageName3 = "";
    static String storageName4 = "";

    // ---- last files ----
    static String mapFilePath = "";
    static String routeFilePath = "";
    static String pageFile1 = "";
    static String pageFile2 = "";
    static boolean pageFileChanged = false;
    static String namesDatabasePath = "";
    static String languageName = "";
    static boolean languageLoaded = false;
    static boolean fileLoaded = false;

    // ---- toggled settings ----
    static boolean followPosition = true;
    static boolean courseUp = false;
    static int perspective3d = 0;
    static boolean checkDetailedMap = false;
    static boolean showRouteProximity = false;
    static boolean altitudeGraphAll = false;
    static boolean altitudeVariation = false;
    static boolean grid = false;
    static boolean showSatellites = false;
    static boolean showCompassRose = false;
    static boolean keepScreenOn = false;
    static boolean curvedLineToCursor = false;
    static float mapAlpha = 1.0f;
    static boolean internetTesting = false;
    static String chargeMode = "--";
    static boolean smsAvailable = true;
    static boolean utmEnabled = false;
    static boolean vibrateEnabled = false;
    static boolean showGpxWithTracks = false;
    static boolean debugLog = false;

    // ---- units ----
    static int distanceUnits = 0;        // 0 km, 1 miles, 2 nm - meters, 3 nm - feet
    static int speedUnits = 0;           // 0 kph, 1 mph, 2 knots
    static int altitudeUnits = 0;        // 0 meters, 1 feet
    static int bearingUnits = 0;         // 0 true, 1 magnetic
    static int positionFormat = 0;

    // ---- settings screens (cfg_general, cfg_gps, cfg_mm, cfg_nav) ----
    static boolean generalOptionA = false;
    static boolean generalOptionB = false;
    static boolean generalOptionC = false;
    static boolean messageOption = false;
    static String selectedSpinnerItem = "";
    static String gpsDevice = "Internal GPS";
    static boolean gpsOptionA = false;
    static boolean gpsRefreshEnabled = false;
    static int mmColorButton = 0xFFFF0000;
    static int mmColorOne = 0xFF0000FF;
    static int mmColorTwo = 0xFF00FF00;
    static int mmCountA = 10;
    static int mmCountB = 5;
    static int mmCountC = 5;
    static int mmLevel = 2;
    static int mmValue = 100;
    static boolean mmFlagA = false;
    static boolean mmFlagB = false;
    static boolean mmOptionA = false;
    static boolean mmOptionB = false;
    static boolean mmOptionC = false;
    static boolean mmOptionD = false;
    static boolean mmOptionE = false;
    static int mmSpinnerIndex = 0;
    static String mmFile = "";
    static int navColorA = 0xFFFF00FF;
    static int navColorB = 0xFF00FFFF;
    static int navCountA = 10;
    static int navCountB = 10;
    static boolean navOptionA = false;
    static float mapScale = 1.0f;

    // ---- display ----
    static float displayDensity = 1.0f;
    static float displayScale = 1.0f;
    static int displayMode = 0;
    static int viewMode = 0;
    static int redrawMode = 0;
    static boolean redrawNeeded = false;
    static int screenWidth = 0;
    static int screenHeight = 0;
    static int screenCentreX = 0;
    static int screenCentreY = 0;
    static int viewOffsetX = 0;
    static int viewOffsetY = 0;
    static int mapRotation = 0;
    static float screenBrightness = -1.0f;
    static boolean overlayVisible = false;
    static boolean menuSelected = false;
    static boolean dialogOpen = false;
    static boolean mapBusy = false;
    static boolean stopped = false;
    static String currentTitle = "";
    static String lastTitle = "";
    static String windowTitle = "VelreLia";
    static boolean titleDirty = false;
    static boolean timedFlag = false;
    static boolean showDatumEntry = false;
    // no settings were stored yet when loadSettings ran (Main's startup dialog)
    static boolean firstStart = false;
    static boolean datumEntryPending = false;
    static boolean semaphoreEnabled = false;
    static boolean semaphoreHeld = false;
    /**
     * Holds a single permit, so a second acquire blocks until the first holder releases it.
     */
    static Semaphore mapSemaphore = new Semaphore(1);
    /**
     * Degrees times this gives radians, e.g. 90 * degToRad is about 1.5708.
     */
    static final double degToRad = Math.PI / 180.0;

    // ---- waypoints on screen ----
    static boolean showWaypoints = true;
    static boolean showWaypointNames = true;
    static boolean showWaypointDescriptions = false;
    static boolean showProximityCircles = false;
    static boolean proximityAlarm = false;
    static boolean markerMode = false;
    static int maxDisplayWaypoints = 500;
    static int waypointSymbolSize = 8;
    static float labelTextSize = 12.0f;
    static int newWaypointSymbol = 0;
    static int clickMode = 0;
    static boolean nameSearchLeft = false;

    // ---- GPS fix (gpsLatWgs84/gpsLonWgs84: WGS84 as received; gpsLat/gpsLon: in the map datum) ----
    static boolean gpsActive = false;
    static boolean gpsOn = false;
    static boolean gpsFix = false;
    static boolean gpsUpdating = false;
    static double gpsLat = 0.0;
    static double gpsLon = 0.0;
    static double gpsLatWgs84 = 0.0;
    static double gpsLonWgs84 = 0.0;
    static double gpsAltitude = -777.0;
    static double gpsSpeed = 0.0;
    static double gpsHeading = -777.0;
    static double gpsAccuracy = 0.0;
    static double lastLat = -777.0;
    static double lastLon = -777.0;
    static int satellitesUsed = 0;
    static int fixValue = 0;
    static long lastFixTime = 0L;
    static boolean hasRecentFix = false;
    static boolean locationReady = true;
    static int trackingMode = 1;
    static boolean trackingActive = false;
    static int magicCode = 0;
    static int retryCount = 0;
    static double magneticHeading = 0.0;

    // ---- measured values (-777 = not set; a reset sets -777 and the writer starts again) ----
    static double averageSpeed = -777.0;
    static double maxSpeed = -777.0;
    static double maxAltitude = -777.0;
    static double minAltitude = -777.0;
    static double verticalSpeed = -777.0;
    static double climbRate = -777.0;
    static double sinkRate = -777.0;
    static float accelCurrent = -777.0f;
    static double accelMax = -777.0;
    static double accelMin = -777.0;
    static boolean accelChanged = false;
    static double tripDistance = 0.0;
    static int counterValue = 777;
    static double statusValue = 0.0;
    static String statusUnit = "";

    // ---- odometers (display fields 130/133/136) ----
    static double odometer1 = 0.0;
    static double odometer2 = 0.0;
    static double odometer3 = 0.0;
    static boolean box1Enabled = true;
    static boolean box2Enabled = true;
    static boolean box3Enabled = true;

    // ---- navigation target (nsList "Navigate To", DisplayFormatter) ----
    static boolean navigating = false;
    static double gotoLat = -777.0;
    static double gotoLon = -777.0;
    static String gotoName = "unknown";
    static double legStartLat = -777.0;
    static double legStartLon = -777.0;
    static int navigationCounter = 0;
    static boolean navigationResetEnabled = true;

    // ---- route ----
    static int routeIndex = 0;
    static String routeName = "";
    static int routeLength = 0;
    static int routeWaypointCount = 0;

    // ---- tracks ----
    static boolean trackLogOn = false;
    static boolean trackLogStopped = false;
    static boolean temporaryLogTrack = false;
    static boolean showLogTrackOffMessage = false;
    static boolean showTrackArrows = true;
    static int trackLogFileMode = 1;     // 0 one file, 1 per day, 2 per week, 3 per month, 4 per year
    static double trackLogDistance = 10.0;
    static int trackLoadMode = 0;
    static int trackTailColor = 0xFFFF00FF;
    static float trackLineWidth = 3.0f;
    static double trackTailDistance = 20.0;
    static float arrowSize = 20.0f;
    static float arrowSpacing = 100.0f;

    // ---- range rings ----
    static boolean rangeRingsEnabled = false;
    static int rangeRingColor = 0xFFFF0000;
    static float rangeRingWidth = 2.0f;
    static int rangeRingCount = 3;
    static double rangeRingDistance = 1000.0;

    // ---- internet test and dish status ----
    static boolean serverReachable = false;
    static double downloadSpeedMbps = 0.0;
    static String gpsSats = "--";
    static String gpsValid = "--";
    static String gpsValidInfo = "--";
    static String uptime = "--";
    static String dishStatus = "---";
    static String popPingLatency = "--";
    static String firstPopPing = "--";
    // Settings: the probe of cmd 304 (host and port, then the download) and the status file
    // (StatusFileDownloader), defaulting to the given addresses; a JVM run (tests, StartApp) points
    // them all at one host of this machine with -DVelreLia.netHost=127.0.0.1 (pom.xml).
    static String probeHost = netHost("www.speedcheck-host.example");
    /**
     * This port is not passed through netHost, so the VelreLia.netHost property moves the probe's
     * host but leaves the port as it is.
     */
    static int probePort = 80;
    static String probeDownloadUrl = "https://" + netHost("dl.google.com") + "/drive-file-stream/GoogleDriveSetup.exe";
    /**
     * These initializers run before the static block that fills defaults, so an overridden host
     * becomes the default that resetSettings restores; a value stored in the preferences still
     * replaces it in loadSettings.
     */
    static String statusFileUrl = "http://" + netHost("192.168.1.207") + "/sl-status.txt";

    /**
     * Returns the VelreLia.netHost system property when it is set, whatever host is passed;
     * otherwise returns the host itself.
     */
    static String netHost(String host) {
        return System.getProperty("VelreLia.netHost", host);
    }

    // ---- battery and charger (fields 547-567) ----
    static String batteryVoltage = "--";
    static String batteryCurrent = "--";
    static String batteryPercent = "--";
    static String inputCurrent = "--";
    static String outputCurrent = "--";
    static String chargePercent = "--";
    static String chargeVoltage = "--";
    static String chargeCurrent = "--";
    static String chargeStatus = "--";
    static String auxVoltage = "--";
    static String auxCurrent = "--";
    static String minVoltage = "--";
    static String ampHours = "--";
    static String field556Text = "--";
    static String field557Text = "--";
    static String field558Text = "--";
    static String field559Text = "--";
    static String field560Text = "--";
    static String field561Text = "--";
    static String field562Text = "--";
    static String field563Text = "--";

    // ---- maps and zoom ----
    // Map pixels per screen pixel, most zoomed in first; 100 / value is the zoom % shown.
    static double[] zoomLevels = {0.125, 0.2, 0.25, 100.0 / 300, 0.4, 0.5, 100.0 / 150, 0.8, 1.0,
            100.0 / 75, 1.5, 2.0, 3.0, 4.0, 5.0, 100.0 / 15, 10.0, 20.0};
    /**
     * Fixed at class start from zoomLevels; loadSettings uses it to clamp a stored zoomIndex into
     * 0..zoomCount-1.
     */
    static int zoomCount = zoomLevels.length;
    /**
     * Evaluated in declaration order, so zoomLevels above is already set; 100% picks level 1.0 at
     * index 8, which is also the value resetSettings restores.
     */
    static int zoomIndex = zoomIndexFor(100);
    static boolean zoomChanged = false;
    static int zoomFadeState = 0;
    static int mapType = 0;
    static int currentMapIndex = 0;
    // the datum positions are shown in: an index into cLib.datumNames (datum_entry sets it)
    static int displayDatum = 0;
    static int[] mapSlots = new int[1000];
    static int mapCentreX = 0;
    static int mapCentreY = 0;
    static double mapCentreLat = 0.0;
    static double mapCentreLon = 0.0;
    static double screenUlEasting = 0.0;
    static double screenUlNorthing = 0.0;
    static long lastMapCheckTime = 0L;

    /** Index of the zoom level whose percentage (100 / level) is nearest to percent. */
    static int zoomIndexFor(int percent) {
        // Scans every level and keeps the one whose shown percentage lies closest; the strict <
        // keeps the lower index on a tie. Example: 30% compares 33.3% (level 3.0, off by 3.3) with
        // 25% (level 4.0, off by 5) and returns index 12.
        int best = 0;
        for (int i = 1; i < zoomLevels.length; i++) {
            if (Math.abs(100.0 / zoomLevels[i] - percent) < Math.abs(100.0 / zoomLevels[best] - percent)) {
                best = i;
            }
        }
        return best;
    }

    /** Map pixel to screen pixel: axis 1 gives x, 2 gives y. */
    static int mapToScreen(int x, int y, int axis) {
        // Any axis other than 1 falls through to the y formula.
        double zoom = zoomLevels[zoomIndex];
        if (axis == 1) {
            // The offset from the map centre is divided by the zoom and placed around the screen
            // centre plus the view offset; e.g. zoom 2.0, screenCentreX 240, viewOffsetX 0 and x
            // 100 pixels right of mapCentreX give 240 + 50 = 290.
            return (int) Math.round(screenCentreX + viewOffsetX + (x - mapCentreX) / zoom);
        }
        return (int) Math.round(screenCentreY + viewOffsetY + (y - mapCentreY) / zoom);
    }

    /** Metres covered by one map pixel across (X) or down (Y) at lat/lon. */
    static double pixelSizeX(double lat, double lon) {
        // Converts the position to map pixels, steps one pixel right and converts back, so the
        // distance is measured on the map's own projection at that spot.
        int x = cLib.LatLon2x(lat, lon);
        int y = cLib.LatLon2y(lat, lon);
        double d = cLib.CircleDistanceMeters(lat, lon, cLib.xy2Lat(x + 1, y), cLib.xy2Lon(x + 1, y));
        // A zero, negative or NaN distance falls back to 1 metre, so callers that divide by it
        // never divide by zero.
        return d > 0 ? d : 1.0;
    }

    static double pixelSizeY(double lat, double lon) {
        int x = cLib.LatLon2x(lat, lon);
        int y = cLib.LatLon2y(lat, lon);
        // Works like pixelSizeX, but steps one pixel down instead of right.
        double d = cLib.CircleDistanceMeters(lat, lon, cLib.xy2Lat(x, y + 1), cLib.xy2Lon(x, y + 1));
        return d > 0 ? d : 1.0;
    }

    /** The current scale: map pixels per screen pixel. */
    static double getMapScale() {
        return zoomLevels[zoomIndex];
    }

    /** The map opened before the current one, as an index of the recent maps (MapLoader.loadMap mode 2). */
    static int recentMapIndex() {
        // Index 1 is the previous map when the list holds at least two entries; with one entry or
        // none it falls back to 0.
        return MruMapList.size() > 1 ? 1 : 0;
    }

    /** Opens the current map again from its file. */
    static void reloadMap() {
        // An empty path means no map file is open, so nothing is reopened.
        if (MapLoader.map.path.length() > 0) {
            MapLoader.open(MapLoader.map.path);
        }
    }

    /** Elevation (SRTM) at the map centre. */
    static double getDemAltitude() {
        // The map-centre pixel is turned into latitude and longitude first, because the elevation
        // lookup takes a geographic position.
        return cLib.srtmGetElevation(cLib.xy2Lat(mapCentreX, mapCentreY), cLib.xy2Lon(mapCentreX, mapCentreY));
    }
    // ---- end of maps and zoom ----

    static int displayMode() {
        return displayMode;
    }

    static void resetPerspective() {
        // Only the rotation is cleared; perspective3d keeps its value.
        mapRotation = 0;
        redrawNeeded = true;
    }

    static void runInBackground() {
        // An Activity is needed to move to the back, so with no view or a non-Activity context
        // nothing happens; Gps_Service is started before the task goes to the back.
        if (view != null && view.getContext() instanceof Activity) {
            Gps_Service.start(view.getContext());
            ((Activity) view.getContext()).moveTaskToBack(true);
        }
    }

    static void refreshDisplay() {
        // The flag is set before refresh so that the redraw it triggers sees a full redraw is
        // wanted.
        redrawNeeded = true;
        MainView.refresh();
    }

    static void waypointsChanged() {
        refreshDisplay();
    }

    // ---- messages ----

    /** Shows text on the main screen; may be called from any thread. */
    static void showMessage(String text) {
        // message is volatile, so a value set on a worker thread is seen by the drawing thread; it
        // is set before refresh so the redraw shows the new text.
        message = text;
        MainView.refresh();
    }

    static void clearMessage() {
        message = null;
        MainView.refresh();
    }

    static void log(String text) {
        // Nothing reaches the log unless debugLog is on, and debugLog is itself a stored setting.
        if (debugLog) {
            Log.d("VelreLia", text);
        }
    }

    static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so a caller's loop can still
            // see the interruption; the sleep simply ends early.
            Thread.currentThread().interrupt();
        }
    }

    // ---- command dialogs (CommandDispatcher): OK resets the value shown beside the id ----

    static void showCommandDialog(final int id, String prompt) {
        // Needs view to be set, because the dialog is built on its context; id is final so the OK
        // listener can pass it on later.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(prompt).setCancelable(true)
                .setPositiveButton(Translator.translate("OK"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        runCommandDialog(id);
                    }
                })
                .setNegativeButton(Translator.translate("Cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /** What OK does for each dialog id; the display field beside it shows the result. */
    static void runCommandDialog(int id) {
        // Resetting a measured value to -777 makes its writer start afresh, while odometers go to
        // 0. Example: OK on dialog 140 zeroes all three odometers at once.
        switch (id) {
            case 112: averageSpeed = -777.0; break;              // field 111
            case 114: maxSpeed = -777.0; break;                  // field 113
            case 119: maxAltitude = -777.0; break;               // field 118
            case 121: minAltitude = -777.0; break;               // field 120
            case 128: accelMax = -777.0; accelMin = -777.0; break; // field 129
            case 132: odometer1 = 0.0; break;                    // field 130
            case 135: odometer2 = 0.0; break;                    // field 133
            case 138: odometer3 = 0.0; break;                    // field 136
            case 140: odometer1 = 0.0; odometer2 = 0.0; odometer3 = 0.0; break;
            // An unknown id returns here, so no message is shown and nothing is saved.
            default: return;
        }
        showMessage(Translator.translate(Translator.textReset));
        // Saving right away makes a zeroed odometer persist, because odometer1-3 are listed in
        // SETTINGS.
        saveSettings();
    }

    // ---- text helpers ----

    /** Field n (1-based) of a comma-separated text, trimmed; def when n is past the last field. */
    static String getField(String text, int n, String def) {
        // A null text or a field number below 1 gives def without splitting.
        if (text == null || n < 1) {
            return def;
        }
        // The limit -1 keeps trailing empty fields, so "a,b," has three fields and field 3 is an
        // empty string rather than def.
        String[] fields = text.split(",", -1);
        if (n > fields.length) {
            return def;
        }
        // Example: getField("a, b ,c", 2, "x") returns "b".
        return fields[n - 1].trim();
    }

    /** The whole number in text, 0 for bad text. */
    static int toInt(String text) {
        try {
            // Integer parsing is tried first; text such as "12.7" fails it and falls through to
            // the double parse below.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            try {
                // The cast truncates toward zero, so "12.7" gives 12 and "-3.9" gives -3; values
                // beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
                return (int) Double.parseDouble(text.trim());
            } catch (Exception e2) {
                // Null or non-numeric text ends up here.
                return 0;
            }
        }
    }

    /** The number in text, 0 for bad text. */
    static double toDouble(String text) {
        try {
            // Null text throws inside the try and also yields 0.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /** value with a point and exactly decimals decimals (for files and SMS). */
    static String formatDouble(double value, int decimals) {
        // Locale.US keeps a point as the separator whatever the device language, and negative
        // decimals count as 0; e.g. (3.14159, 2) gives "3.14".
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", value);
    }

    /** value with decimals decimals for the display. */
    static String formatDecimals(double value, int decimals) {
        // Builds "#0" plus a point and one 0 per decimal, e.g. "#0.00" for 2, so at least one
        // integer digit and exactly that many decimals appear.
        StringBuilder pattern = new StringBuilder("#0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        // DecimalFormat uses the default locale's separator and rounds half-even, so 2.5 with 0
        // decimals gives "2".
        return new DecimalFormat(pattern.toString()).format(value);
    }

    /** An angle in 0..360 with decimals decimals. */
    static String formatDegrees(double value, int decimals) {
        // Java's % keeps the sign of value, so -10 gives -10 and is then moved up to 350; 370
        // gives 10.
        double d = value % 360.0;
        if (d < 0) {
            d += 360.0;
        }
        return formatDecimals(d, decimals);
    }

    /** text made safe as one field of the comma-separated SMS text. */
    static String safeText(String text) {
        if (text == null) {
            return "";
        }
        // Commas would add fields and line breaks would split the message, so each becomes a space
        // and the field count stays the same.
        return text.replace(",", " ").replace("\n", " ").replace("\r", " ");
    }

    static int textWidth(Paint paint, String text) {
        // Returns the advance width of the text, truncated to whole pixels.
        return (int) paint.measureText(text);
    }

    static int textHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        // Measures the glyphs actually in text, so "a" and "Ag" give different heights with the
        // same paint.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    // ---- files ----

    static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    static boolean deleteFile(String path) {
        // Returns false both for null and when the file could not be deleted, for instance because
        // it does not exist.
        return path != null && new File(path).delete();
    }

    static boolean createFolder(String path) {
        File f = new File(path);
        // Returns true when the folder already exists or was created, including any missing parent
        // folders.
        return f.isDirectory() || f.mkdirs();
    }

    /** A dated file name: prefix_yyyyMMdd_HHmmss.ext, e.g. tt_20240131_142501.plt. */
    static String buildFileName(String prefix, String ext) {
        // Uses the device's local time and Locale.US digits, so the names sort by time; two calls
        // in the same second give the same name.
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "." + ext;
    }

    // ---- dates and time zone ----

    /** Today as the waypoint files store dates: days since 30 Dec 1899, with the time as fraction. */
    static double currentDate() {
        long now = System.currentTimeMillis();
        // Adding the zone offset makes the fraction local time; 25569 is the day number of 1 Jan
        // 1970 on this scale, so midnight UTC of that day with offset 0 gives 25569.0.
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000.0 + 25569.0;
    }

    /** Offset of local time from UTC in whole hours. */
    static int getUtcOffset() {
        // Math.round rounds halves up, so +5.5 gives 6 and -3.5 gives -3.
        return (int) Math.round(getUtcOffsetHours());
    }

    /** Offset of local time from UTC in hours (e.g. 5.5). */
    static double getUtcOffsetHours() {
        // Uses the offset in force now, so daylight saving time is included.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    // ---- folders ----

    /** Sets the folders from the device storage and creates the app's folders when missing. */
    static void initFolders(Context c) {
        // getExternalFilesDir returns null when external storage is not available, and the
        // internal files folder is used instead.
        File base = c.getExternalFilesDir(null);
        if (base == null) {
            base = c.getFilesDir();
        }
        appFolder = base.getPath();
        dataFolder = appFolder + "/Data";
        mapFolder = appFolder + "/Maps";
        namesFolder = appFolder + "/Names";
        createFolder(appFolder);
        createFolder(dataFolder);
        createFolder(mapFolder);
        createFolder(namesFolder);
        mapsPath = mapFolder;

        // The primary volume's root comes from the same folder that was used for appFolder.
        internalStoragePath = storageRoot(base);
        storagePath = internalStoragePath;
        File[] volumes = c.getExternalFilesDirs(null);
        String[] paths = {"", "", "", ""};
        String[] names = {"", "", "", ""};
        int n = 0;
        // Index 0 is the primary volume, so the scan starts at 1; null entries for volumes that
        // are not mounted are skipped without leaving a gap, and at most four are kept.
        for (int i = 1; volumes != null && i < volumes.length && n < 4; i++) {
            if (volumes[i] != null) {
                paths[n] = storageRoot(volumes[i]);
                names[n] = new File(paths[n]).getName();
                n++;
            }
        }
        storagePath1 = paths[0];
        storagePath2 = paths[1];
        storagePath3 = paths[2];
        storagePath4 = paths[3];
        storageName1 = names[0];
        storageName2 = names[1];
        storageName3 = names[2];
        storageName4 = names[3];
    }

    /** The root of the storage volume holding dir (the part before /Android/). */
    static String storageRoot(File dir) {
        String path = dir.getPath();
        // Example: "/storage/X/Android/data/app/files" gives "/storage/X"; p > 0 also ignores a
        // match at the very start of the path.
        int p = path.indexOf("/Android/");
        if (p > 0) {
            return path.substring(0, p);
        }
        // With no "/Android/" segment, the whole path is taken as the root.
        return path;
    }

    // ---- settings (SharedPreferences "VelreLia") ----

    /** Settings that resetSettings puts back to their defaults. */
    static final String[] SETTINGS = {
            "followPosition", "courseUp", "perspective3d", "checkDetailedMap", "showRouteProximity",
            "altitudeGraphAll", "altitudeVariation", "grid", "showSatellites", "showCompassRose",
            "keepScreenOn", "curvedLineToCursor", "mapAlpha", "chargeMode", "utmEnabled",
            "vibrateEnabled", "showGpxWithTracks", "debugLog",
            "distanceUnits", "speedUnits", "altitudeUnits", "bearingUnits", "positionFormat",
            "generalOptionA", "generalOptionB", "generalOptionC", "messageOption", "selectedSpinnerItem",
            "gpsDevice", "gpsOptionA", "gpsRefreshEnabled",
            "mmColorButton", "mmColorOne", "mmColorTwo", "mmCountA", "mmCountB", "mmCountC", "mmLevel",
            "mmValue", "mmFlagA", "mmFlagB", "mmOptionA", "mmOptionB", "mmOptionC", "mmOptionD",
            "mmOptionE", "mmSpinnerIndex", "navColorA", "navColorB", "navCountA", "navCountB", "navOptionA",
            "showWaypoints", "showWaypointNames", "showWaypointDescriptions", "showProximityCircles",
            "proximityAlarm", "markerMode", "maxDisplayWaypoints", "waypointSymbolSize", "labelTextSize",
            "newWaypointSymbol", "nameSearchLeft",
            "odometer1", "odometer2", "odometer3", "box1Enabled", "box2Enabled", "box3Enabled",
            "navigationResetEnabled", "showTrackArrows", "trackLogFileMode", "trackLogDistance",
            "trackLoadMode", "trackTailColor", "trackLineWidth", "trackTailDistance", "arrowSize",
            "arrowSpacing", "rangeRingsEnabled", "rangeRingColor", "rangeRingWidth", "rangeRingCount",
            "rangeRingDistance", "zoomIndex", "displayDatum", "mapScale", "showDatumEntry",
            "probeHost", "probePort", "probeDownloadUrl", "statusFileUrl"
    };

    /** The last files used: kept by saveSettings, left alone by resetSettings. */
    static final String[] FILES = {
            "mapFolder", "mapFilePath", "routeFilePath", "pageFile1", "pageFile2", "namesDatabasePath",
            "languageName", "mmFile"
    };

    /**
     * Maps each SETTINGS name to the value its field had at class start; a name with no matching
     * field maps to null.
     */
    static final HashMap<String, Object> defaults = new HashMap<String, Object>();

    static {
        // Static initializers run in textual order, so every field above already holds its
        // declared value here, before loadSettings can change it.
        for (String name : SETTINGS) {
            defaults.put(name, getValue(name));
        }
    }

    static Object getValue(String name) {
        try {
            // Returns the field's value boxed, e.g. a Boolean for a boolean field; a misspelt name
            // throws and gives null.
            return AppState.class.getDeclaredField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads every setting and last file; keeps the application context for saveSettings. */
    static void loadSettings(Context c) {
        // The application context outlives any activity, so saveSettings can still use it later.
        appContext = c.getApplicationContext();
        displayDensity = c.getResources().getDisplayMetrics().density;
        displayScale = displayDensity;
        SharedPreferences prefs = appContext.getSharedPreferences("VelreLia", Context.MODE_PRIVATE);
        // True only when the preference file holds no key at all, as on the first run.
        firstStart = prefs.getAll().isEmpty();
        // Keys not stored yet are skipped, so those fields keep their declared defaults.
        readValues(prefs, SETTINGS);
        readValues(prefs, FILES);
        // A stored index outside the zoom table is clamped, e.g. 25 becomes 17 with 18 levels.
        zoomIndex = Math.max(0, Math.min(zoomCount - 1, zoomIndex));
        // An empty name means no language was chosen, so nothing is loaded and languageLoaded
        // keeps its value.
        if (languageName.length() > 0) {
            languageLoaded = Translator.loadLanguage(languageName);
        }
    }

    /** Stores every setting and last file (nothing when loadSettings has not run). */
    static void saveSettings() {
        if (appContext == null) {
            return;
        }
        // Every listed field is written, not only the ones that changed.
        SharedPreferences.Editor editor = appContext.getSharedPreferences("VelreLia", Context.MODE_PRIVATE).edit();
        writeValues(editor, SETTINGS);
        writeValues(editor, FILES);
        // commit writes to disk before returning, so the values are stored even if the app is
        // stopped right afterwards.
        editor.commit();
    }

    /** Puts every setting back to its default and stores them. */
    static void resetSettings() {
        // Only SETTINGS is restored; the FILES entries keep the last files and folders.
        for (String name : SETTINGS) {
            try {
                // Field.set unboxes the stored default into the primitive field; a null default
                // from an unknown name throws and is printed, and that name is skipped.
                AppState.class.getDeclaredField(name).set(null, defaults.get(name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        saveSettings();
        // Set after saving so the next draw picks up the restored display settings.
        redrawNeeded = true;
    }

    static void readValues(SharedPreferences prefs, String[] names) {
        for (String name : names) {
            // A name that was never stored is skipped, leaving the field's current value.
            if (!prefs.contains(name)) {
                continue;
            }
            try {
                Field f = AppState.class.getDeclaredField(name);
                Class<?> t = f.getType();
                // The field's own value serves as the fallback. Doubles are read from text because
                // SharedPreferences has no double type, and bad text reads as 0. Field types other
                // than boolean, int, float, double and String are left untouched.
                if (t == boolean.class) f.setBoolean(null, prefs.getBoolean(name, f.getBoolean(null)));
                else if (t == int.class) f.setInt(null, prefs.getInt(name, f.getInt(null)));
                else if (t == float.class) f.setFloat(null, prefs.getFloat(name, f.getFloat(null)));
                else if (t == double.class) f.setDouble(null, toDouble(prefs.getString(name, "0")));
                else if (t == String.class) f.set(null, prefs.getString(name, (String) f.get(null)));
            } catch (Exception e) {
                // A key stored with a different type throws ClassCastException, which is printed,
                // and the field keeps its value.
                e.printStackTrace();
            }
        }
    }

    static void writeValues(SharedPreferences.Editor editor, String[] names) {
        for (String name : names) {
            try {
                Field f = AppState.class.getDeclaredField(name);
                Class<?> t = f.getType();
                // Doubles are written as Double.toString text, so readValues gets back the full
                // precision.
                if (t == boolean.class) editor.putBoolean(name, f.getBoolean(null));
                else if (t == int.class) editor.putInt(name, f.getInt(null));
                else if (t == float.class) editor.putFloat(name, f.getFloat(null));
                else if (t == double.class) editor.putString(name, Double.toString(f.getDouble(null)));
                else if (t == String.class) editor.putString(name, (String) f.get(null));
            } catch (Exception e) {
                // A name with no matching field is printed and skipped, so the other settings are
                // still written.
                e.printStackTrace();
            }
        }
    }
}
