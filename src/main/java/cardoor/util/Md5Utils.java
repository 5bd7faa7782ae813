/*
 * Hex digest helpers: md5File streams a file through an MD5 MessageDigest and formats the bytes
 * with toHexString, while md5String hashes a string's bytes and formats them on its own.
 */
package cardoor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static final String HEX_PREFIX = "0x";

    /**
     * Each byte becomes two lowercase hex digits after "0x", e.g. {10, -1} gives "0x0aff" since 10
     * pads to 0a and -1 masks to 255, which is ff; null or empty input gives null.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(HEX_PREFIX);

        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                int unsignedByte;
                unsignedByte = bytes[i] & 0xFF;
                String byteHex = Integer.toHexString(unsignedByte);
                if (byteHex.length() < 2) {
                    hex.append(0);
                }
                hex.append(byteHex);
            }

            return hex.toString();
        }

        return null;
    }

    /**
     * Reads 10 KB at a time until end of file; a missing file, read error or unavailable algorithm
     * returns null, and the stream is closed in every case.
     */
    public static String md5File(File file) {

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[10240];
            int len;

            do {
                len = fis.read(buffer);
                if (len > 0) {
                    md.update(buffer, 0, len);
                }
            } while (len != -1);

            byte[] bytes = md.digest();
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Uses the platform default charset for str.getBytes, and returns str unchanged if MD5 is
     * unavailable.
     */
    public static String md5String(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes());
            // BigInteger drops leading zeros, so a digest starting with 0x0a prints 31 digits.
            // Left-padding with "0" restores 32. There is no "0x" prefix here.
            StringBuilder sb = new StringBuilder(new BigInteger(1, digest).toString(16));
            return String.format("%32s", sb.toString()).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

}
