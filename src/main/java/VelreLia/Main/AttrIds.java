/*
 * Holds fixed integer constants under attribute-style names for other code to read through the
 * class name; there are no methods and no instances.
 */
package VelreLia.Main;

public final class AttrIds {

    /**
     * The upper-case series continues straight after the lower-case one: attrA is one above
     * attrLowerZ's 2130903065, and attrS ends the run 18 steps later at 2130903084.
     */
    public static final int attrA =
            2130903066;

    public static final int attrB =
            2130903067;

    public static final int attrC =
            2130903068;

    public static final int attrD =
            2130903069;

    public static final int attrE =
            2130903070;

    public static final int attrF =
            2130903071;

    public static final int attrG =
            2130903072;

    public static final int attrH =
            2130903073;

    public static final int attrI =
            2130903074;

    public static final int attrJ =
            2130903075;

    public static final int attrK =
            2130903076;

    public static final int attrL =
            2130903077;

    public static final int attrM =
            2130903078;

    public static final int attrN =
            2130903079;

    public static final int attrO =
            2130903080;

    public static final int attrP =
            2130903081;

    public static final int attrQ =
            2130903082;

    public static final int attrR =
            2130903083;

    public static final int attrS =
            2130903084;

    /**
     * The lower-case series attrLowerA to attrLowerZ holds 26 consecutive values, one step per
     * letter, from 2130903040 up to 2130903065.
     */
    public static final int attrLowerA =
            2130903040;

    public static final int attrLowerB =
            2130903041;

    public static final int attrLowerC =
            2130903042;

    public static final int attrLowerD =
            2130903043;

    public static final int attrLowerE =
            2130903044;

    public static final int attrLowerF =
            2130903045;

    public static final int attrLowerG =
            2130903046;

    public static final int attrLowerH =
            2130903047;

    public static final int attrLowerI =
            2130903048;

    public static final int attrLowerJ =
            2130903049;

    public static final int attrLowerK =
            2130903050;

    public static final int attrLowerL =
            2130903051;

    public static final int attrLowerM =
            2130903052;

    public static final int attrLowerN =
            2130903053;

    public static final int attrLowerO =
            2130903054;

    public static final int attrLowerP =
            2130903055;

    public static final int attrLowerQ =
            2130903056;

    public static final int attrLowerR =
            2130903057;

    public static final int attrLowerS =
            2130903058;

    public static final int attrLowerT =
            2130903059;

    public static final int attrLowerU =
            2130903060;

    public static final int attrLowerV =
            2130903061;

    public static final int attrLowerW =
            2130903062;

    public static final int attrLowerX =
            2130903063;

    public static final int attrLowerY =
            2130903064;

    /**
     * attrLowerZ closes the lower-case run and attrA takes the very next value, so the two series
     * leave no gap between them.
     */
    public static final int attrLowerZ =
            2130903065;

    /**
     * The private constructor blocks instances, so the constants can only be read as static
     * fields.
     */
    private AttrIds() {}
}
