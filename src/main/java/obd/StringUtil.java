package obd;

final class StringUtil {

    private StringUtil() {
    }

    /**
     * The byte as two hex digits, zero padded: 1 gives "01".
     */
    static String convertToHexString(int value) {
        return HexUtil.toHex(value);
    }
}
