/*
 * Holds two fixed integer constants under drawable-style names; the class cannot be instantiated.
 */
package VelreLia.Main;

public final class DrawableIds {

    public static final int drawableIdA =
            2130968576;

    public static final int drawableIdB =
            2130968577;

    private DrawableIds() {}
}
