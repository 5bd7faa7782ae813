package ad.sdk;

import java.util.Collections;
import java.util.Map;

/**
 * Cache of ad responses, keyed by string, holding raw bytes with their response headers.
 */
public interface AdCache {

    /**
     * headers starts as an immutable empty map, so assign a new map rather than putting into it.
     * data has no default and may be null.
     */
    public static class CacheEntry {
        /**
         * The data returned from cache.
         */
        public byte[] data;


        /**
         * Response headers.
         */
        public Map<String, String> headers = Collections.emptyMap();

    }


    /**
     * Retrieves an entry from the cache.
     *
     * @param key Cache key
     * @return An {@link AdCache.CacheEntry}
     */
    CacheEntry get(String key);

    /**
     * Stores an entry with a key.
     *
     * @param key  Cache key
     * @param data The entry to store.
     */
    void put(String key, CacheEntry data);

    /**
     * Remove the cache of a key
     */
    void remove(String key);

    /**
     * clear all cache
     */
    void clear();

    /**
     * Flush the cache
     */
    void flush();

    /**
     * Set the flag of the update data
     */
    void setFlag(String key, boolean data);
}
