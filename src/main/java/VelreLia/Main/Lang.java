package VelreLia.Main;

/** The translator under the name DisplayFormatter uses. */
public class Lang {

    static final String msgNoElevation = "No elevation data";
    static final String msgSunEventPlus = "Sun up all day";
    static final String msgSunEventMinus = "Sun down all day";

    static String get(String text) {
        return Translator.translate(text);
    }
}
