/*
 * Holds fixed integer constants: value-style and mode-style numbers, each equal to the number in
 * its name, plus two arrays of attribute-style values.
 */
package VelreLia.Main;

public final class StyleableIds {

    public static final int valueThree =
            3;

    public static final int valueZero =
            0;

    public static final int valueTwo =
            2;

    public static final int valueOne =
            1;

    public static final int modeOne =
            1;

    public static final int modeZero =
            0;

    public static final int modeTwo =
            2;

    /**
     * The two arrays together hold one consecutive run of seven values, four here and the next
     * three in styleableExtraAttrs.
     */
    public static final int[] styleableAttrs =
            {2130771968, 2130771969, 2130771970, 2130771971};

    public static final int[] styleableExtraAttrs =
            {2130771972, 2130771973, 2130771974};

    private StyleableIds() {}
}
