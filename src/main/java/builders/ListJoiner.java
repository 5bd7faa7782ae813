package builders;

public final class ListJoiner {

    private ListJoiner() {
    }

    /**
     * Appends the separator and then the value, and returns the whole text.
     */
    public static String appendToString(StringBuilder sb, Object separator, Object value) {
        return sb.append(separator).append(value).toString();
    }
}
