/*
 * Holds a single fixed integer constant, defaultId; the class cannot be instantiated.
 */
package VelreLia.Main;

public final class MiscIds {

    public static final int defaultId =
            2131361792;

    private MiscIds() {}
}
