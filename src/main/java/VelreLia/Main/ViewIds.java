/*
 * Gives each listed view id a second name by copying it from the generated R.id class, so every
 * constant always equals the R.id field it names; the class cannot be instantiated.
 */
package VelreLia.Main;

public final class ViewIds {

    /**
     * Renaming an id in the layout resources changes its R.id field, so the matching line here
     * must change too or the build fails.
     */
    public static final int statusText7 =
            R.id.status_text7;

    /**
     * hiddenSpeed, hiddenBearing, hiddenModeA, hiddenMode, hiddenSats, hiddenAltitude,
     * hiddenAzimuth and hiddenAccuracy alias the hidden_ ids, with the underscore names written in
     * camel case.
     */
    public static final int hiddenSpeed =
            R.id.hidden_speed;

    public static final int hiddenBearing =
            R.id.hidden_bearing;

    public static final int hiddenModeA =
            R.id.hidden_mode_a;

    public static final int hiddenMode =
            R.id.hidden_mode;

    /**
     * R.id names written with a capital first letter, such as AppExit, keep their words here but
     * start in lower case.
     */
    public static final int appExit =
            R.id.AppExit;

    public static final int hiddenSats =
            R.id.hidden_sats;

    public static final int appName =
            R.id.AppName;

    /**
     * The ll_right family, llRight, llRightFg, llRightFg1, llRightFg2, llRightFg21 and
     * llRightFg22, is spread through the class; declaration order has no effect on any value.
     */
    public static final int llRightFg2 =
            R.id.ll_right_fg2;

    public static final int llRightFg21 =
            R.id.ll_right_fg21;

    public static final int llRightFg1 =
            R.id.ll_right_fg1;

    public static final int imageNext =
            R.id.image_next;

    public static final int llRightFg =
            R.id.ll_right_fg;

    public static final int imagePrev =
            R.id.image_prev;

    public static final int llRight =
            R.id.ll_right;

    public static final int charsPermanentFist =
            R.id.chars_permanent_fist;

    /**
     * mapFilename, mapFilenameFg and mapFilenameFg2 alias three separate ids.
     */
    public static final int mapFilename =
            R.id.map_filename;

    public static final int textSwitchable =
            R.id.text_switchable;

    public static final int mapFilenameFg =
            R.id.map_filename_fg;

    public static final int mapFilenameFg2 =
            R.id.map_filename_fg2;

    public static final int chartTextBox =
            R.id.ChartTextBox;

    /**
     * The status text aliases run from statusText1 to statusText10 but are declared out of order.
     */
    public static final int statusText10 =
            R.id.status_text10;

    public static final int statusText9 =
            R.id.status_text9;

    public static final int onlineButton =
            R.id.OnlineButton;

    public static final int autoCenter =
            R.id.AutoCenter;

    public static final int autoBothButton =
            R.id.AutoBothButton;

    public static final int statusText4 =
            R.id.status_text4;

    public static final int autoButton =
            R.id.AutoButton;

    public static final int statusText8 =
            R.id.status_text8;

    public static final int groundNorth =
            R.id.groundNorth;

    public static final int groundSpeed =
            R.id.groundSpeed;

    public static final int hiddenAltitude =
            R.id.hidden_altitude;

    public static final int hiddenAzimuth =
            R.id.hidden_azimuth;

    public static final int autoStop =
            R.id.AutoStop;

    public static final int autoStart =
            R.id.AutoStart;

    public static final int plottrExit =
            R.id.PlottrExit;

    public static final int llRightFg22 =
            R.id.ll_right_fg22;

    public static final int elevView =
            R.id.elevView;

    public static final int autoZoom =
            R.id.AutoZoom;

    public static final int compassViewBearing =
            R.id.compassViewBearing;

    public static final int statusText6 =
            R.id.status_text6;

    public static final int hiddenAccuracy =
            R.id.hidden_accuracy;

    public static final int chartTextBoxOnly =
            R.id.ChartTextBoxOnly;

    public static final int chartPrev =
            R.id.ChartPrev;

    public static final int inclinometer =
            R.id.Inclinometer;

    public static final int chartText =
            R.id.ChartText;

    public static final int autoBoth =
            R.id.AutoBoth;

    public static final int autoSets =
            R.id.AutoSets;

    public static final int chartNext =
            R.id.ChartNext;

    public static final int autoOnline =
            R.id.AutoOnline;

    public static final int mapLayout =
            R.id.mapLayout;

    public static final int viewFlipper =
            R.id.viewFlipper;

    public static final int viewPager =
            R.id.viewPager;

    public static final int statusText5 =
            R.id.status_text5;

    public static final int charsPermanent =
            R.id.chars_permanent;

    public static final int statusText2 =
            R.id.status_text2;

    public static final int buttonGps =
            R.id.buttonGps;

    /**
     * button1 to button7 are likewise declared out of order.
     */
    public static final int button6 =
            R.id.button6;

    public static final int button2 =
            R.id.button2;

    public static final int button5 =
            R.id.button5;

    public static final int button4 =
            R.id.button4;

    public static final int button3 =
            R.id.button3;

    public static final int button1 =
            R.id.button1;

    public static final int button7 =
            R.id.button7;

    public static final int mapListView =
            R.id.mapListView;

    /**
     * layer6 to layer9 are split, with layer6 declared further down.
     */
    public static final int layer7 =
            R.id.layer7;

    public static final int layer8 =
            R.id.layer8;

    public static final int layer9 =
            R.id.layer9;

    public static final int buttonCompass =
            R.id.buttonCompass;

    public static final int plottrTxt =
            R.id.PlottrTxt;

    public static final int statusText3 =
            R.id.status_text3;

    public static final int charsTilda =
            R.id.chars_tilda;

    public static final int iconView =
            R.id.iconView;

    public static final int layer6 =
            R.id.layer6;

    public static final int statusText1 =
            R.id.status_text1;

    public static final int onlineIcon =
            R.id.OnlineIcon;

    public static final int gpsLabel =
            R.id.gpsLabel;

    public static final int buttonSettings =
            R.id.buttonSettings;

    /**
     * The private constructor blocks instances; the constants are read through the class name.
     */
    private ViewIds() {}
}
