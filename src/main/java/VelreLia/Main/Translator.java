/*
 * Maps UI texts to a loaded language by exact lookup in one shared map. loadLanguage parses a file
 * into a fresh map and swaps it in only on success. translate and translateTexts read whichever
 * map is current and fall back to the text itself.
 */
package VelreLia.Main;

import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The app's texts in the loaded language. A language file (.AZL) is plain UTF-8 text, one
 * "original=translated" pair a line; blank lines and lines starting with # are skipped.
 * With no language loaded every text stays as written.
 */
public class Translator {

    static final String textOn = "On";
    static final String textOff = "Off";
    static final String textReset = "Reset";
    static final String missingMapMessage = "No map is loaded. Please load a map file.";
    static final String utmTitle = "UTM";
    static final String utmMessage = "UTM positions are enabled. No licence key is installed for them.";
    static final String promptText112 = "Reset the average speed?";
    static final String promptText114 = "Reset the maximum speed?";
    static final String promptText119 = "Reset the maximum altitude?";
    static final String promptText121 = "Reset the minimum altitude?";
    static final String promptText128 = "Reset the maximum acceleration?";
    static final String promptText140 = "Reset all three odometers to zero?";
    static final String boxPromptText = "Reset this odometer to zero?";
    static final String msgNoElevation = "No elevation data";
    static final String msgSunEventPlus = "Sun up all day";
    static final String msgSunEventMinus = "Sun down all day";

    /**
     * Replaced whole rather than edited; volatile makes the new map visible to other threads at
     * once.
     */
    private static volatile HashMap<String, String> texts = new HashMap<String, String>();

    /** The loaded language's text for text, or text itself. */
    public static String translate(String text) {
        // Null becomes the empty string, so callers never get null back.
        if (text == null) {
            return "";
        }
        String t = texts.get(text);
        if (t == null) {
            return text;
        }
        return t;
    }

    /** Sets the text of each view (a TextView, CheckBox or Button) of window to its translation. */
    static void translateTexts(Window window, int... ids) {
        for (int id : ids) {
            TextView label = (TextView) window.findViewById(id);
            label.setText(translate((String) label.getText()));
        }
    }

    /**
     * Reads a language file. A missing file or one without pairs leaves the texts as they were.
     * Returns whether a language was loaded.
     */
    public static boolean loadLanguage(String path) {
        HashMap<String, String> loaded = new HashMap<String, String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // Drops a leading byte order mark, which would otherwise become part of the first
                // key.
                if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
                    line = line.substring(1);
                }
                int p = line.indexOf('=');
                // p < 1 skips lines without '=' and lines that start with it. Keys are not
                // trimmed, so "Map Size = Taille" is stored under "Map Size ".
                if (line.trim().startsWith("#") || p < 1) {
                    continue;
                }
                // Splits at the first '=', so a value may hold more of them; a repeated key keeps
                // the later line.
                loaded.put(line.substring(0, p), line.substring(p + 1));
            }
        } catch (Exception e) {
            // Any read failure discards the partial map and keeps the old texts.
            return false;
        } finally {
            try {
                if (br != null) br.close();
            } catch (Exception e) {
            }
        }
        // A file with no pairs does not replace the current language.
        if (loaded.isEmpty()) {
            return false;
        }
        texts = loaded;
        return true;
    }
}
