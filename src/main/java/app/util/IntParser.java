package app.util;

public final class IntParser {
    private IntParser() {
    }

    /**
     * The trimmed text as a decimal int, or the default when it is null or no number.
     */
    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
