/*
 * Joins three values as text; a null prints as "null".
 */
package strings;

public final class Joiner {

    private Joiner() {
    }

    public static String concat(Object a, Object b, Object c) {
        return "" + a + b + c;
    }
}
