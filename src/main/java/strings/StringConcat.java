/*
 * Joins two values as text; a null prints as "null".
 */
package strings;

public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(Object a, Object b) {
        return "" + a + b;
    }
}
