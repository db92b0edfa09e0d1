/*
 * Holds five fixed integer constants under layout-style names; the values are consecutive but not
 * in declaration order, with layoutB the lowest and layoutD the highest.
 */
package VelreLia.Main;

public final class LayoutIds {

    public static final int layoutA =
            2131427329;

    public static final int layoutB =
            2131427328;

    public static final int layoutC =
            2131427331;

    public static final int layoutD =
            2131427332;

    public static final int layoutE =
            2131427330;

    private LayoutIds() {}
}
