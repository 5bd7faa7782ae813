/*
 * Builds the query strings and signatures of the ad service's requests. The private join writes a
 * map's entries as k=v pairs in iteration order and skips null values. Both buildUrl and sign use
 * join, so a URL and its signature see the same text. addSignature stores the result under "sig"
 * in the same map. It therefore has to run after every other parameter is in and before buildUrl,
 * since the signature only covers entries present when it is computed.
 */
package ad.sdk;

import android.util.Base64;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Signing and encoding of the ad service's parameters.
 */
public final class DataUtils {
    private DataUtils() {
    }

    /**
     * url?k1=v1&k2=v2 in the map's order; null values are left out.
     */
    public static String buildUrl(String url, Map<String, Object> params) {
        return url + "?" + join(params);
    }

    /**
     * Lowercase hex MD5 of the joined parameters followed by the secret.
     */
    public static String sign(Map<String, Object> sortedParams, String secret) {
        try {
            // Example: params a=1 and b=2 with secret s digest the text "a=1&b=2s". Each of the 16
            // digest bytes becomes two lowercase hex digits, 32 characters in all.
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((join(sortedParams) + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void addSignature(Map<String, Object> params, String secret) {
        // sign runs before the put, so the new "sig" is not part of its own input. A map that
        // already holds a "sig" would have the old value signed as well.
        params.put("sig", sign(params, secret));
    }

    /**
     * Base64 of the UTF-8 text.
     */
    public static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns true for a null closeable or a clean close, and false when close threw.
     */
    public static boolean closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String join(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
