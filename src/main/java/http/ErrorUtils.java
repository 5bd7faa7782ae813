/*
 * Appends an exception's message to the builder and returns the whole text; a null message shows
 * as "null".
 */
package http;

public final class ErrorUtils {

    public static String appendErrorMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

}
