/*
 * Holds a sort key plus id, tag, flags and rank; ordering between instances looks only at sortKey
 * and ignores every other field.
 */
package app.download;

public final class OrderKey implements Comparable {

    public long id = -1L;
    public long sortKey = -1L;
    public String tag = null;
    public boolean enabled = false;
    public boolean flagged = false;
    public int rank = 0;

    @Override
    public final int compareTo(Object obj) {
        OrderKey other = (OrderKey) obj;
        
        // null check untuk menghindari NullPointerException
        if (other == null) return 1;
        
        // For example, sortKey 7 against 4 gives delta 3 and returns 1; equal keys return 0.
        long delta = sortKey - other.sortKey;
        if (delta > 0) return 1;
        if (delta < 0) return -1;
        return 0;
    }
}
