/*
 * Holds an array of longs and prints each one as 16 zero-padded hex digits, separated by spaces.
 */
package VelreLia.Main.text;

/**
 * A value kept in packed form. Nothing is decoded: toString shows the packed longs as hex.
 */
public final class PackedValue {
    private final long[] packed;

    public PackedValue(long[] packed) {
        this.packed = packed;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < packed.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // %016x pads to 16 digits and prints a negative long as its two's-complement bits.
            // Example: 255 becomes "00000000000000ff".
            sb.append(String.format("%016x", packed[i]));
        }
        return sb.toString();
    }
}
