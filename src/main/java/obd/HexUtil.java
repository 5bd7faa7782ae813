package obd;

/**
 * Hex text helpers for OBD commands and BLE payloads.
 */
public final class HexUtil {

    private HexUtil() {
    }

    /**
     * Two digits at least, zero padded, lower case: 5 gives "05", 255 gives "ff".
     */
    public static String toHex(int value) {
        String hex = Integer.toHexString(value);
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /**
     * Two upper-case digits per byte with no separator; null gives "".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
