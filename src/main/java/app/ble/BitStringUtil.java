package app.ble;

/**
 * Tests one flag of a bit string such as "01011000". Callers use three names for the same test.
 */
public final class BitStringUtil {

    private BitStringUtil() {
    }

    /**
     * True when the character at index equals ch; an index outside the string throws.
     */
    public static boolean charAtEquals(String bits, int index, String ch) {
        return String.valueOf(bits.charAt(index)).equals(ch);
    }

    public static boolean matchesBitAt(String bits, int index, String ch) {
        return charAtEquals(bits, index, ch);
    }

    public static boolean isCharAt(String bits, int index, String ch) {
        return charAtEquals(bits, index, ch);
    }
}
