package obd;

/**
 * Cleans one notification chunk from the adapter before it is added to the answer buffer.
 */
public final class ResponseFormatter {

    private ResponseFormatter() {
    }

    /**
     * Drops NUL padding that some adapters send; everything else, line breaks and the ">" prompt
     * included, is kept for the parsers.
     */
    public static String format(String chunk) {
        return chunk == null ? "" : chunk.replace("\u0000", "");
    }
}
