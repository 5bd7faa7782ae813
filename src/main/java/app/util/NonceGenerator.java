package app.util;

import java.util.Random;

public final class NonceGenerator {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";

    private NonceGenerator() {
    }

    /**
     * length random characters, written into the reused buffer: mode 1 letters, mode 2 digits, any
     * other mode letters and digits.
     */
    public static String generate(StringBuilder buffer, Random random, int length, int mode) {
        String chars = mode == 1 ? LETTERS : mode == 2 ? DIGITS : LETTERS + DIGITS;
        buffer.setLength(0);
        for (int i = 0; i < length; i++) {
            buffer.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buffer.toString();
    }
}
