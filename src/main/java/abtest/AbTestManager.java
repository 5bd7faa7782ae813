/*
 * Reads the Wi-Fi hardware address by walking the network interface list and formatting the bytes
 * of the first interface named wlan0. Any failure or absence of that interface ends in the
 * placeholder constant.
 */
package abtest;

import java.net.NetworkInterface;
import java.util.Collections;

public final class AbTestManager {
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private AbTestManager() {
    }

    /**
     * The hardware address of wlan0 as "AA:BB:CC:DD:EE:FF", or 02:00:00:00:00:00 when it cannot
     * be read.
     */
    public static String getMacAddress() {
        try {
            // The name is matched case-insensitively, and interfaces without an address are
            // skipped. A null interface list makes Collections.list throw, and the catch turns
            // that into the placeholder.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // b & 0xFF turns the byte into 0..255, so -1 prints as FF. The colon goes in
                    // before every pair except the first, giving six pairs for a six-byte address.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // no interface list: the placeholder address below
        }
        return UNKNOWN_MAC;
    }
}
