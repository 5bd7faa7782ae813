/*
 * Holds per-request connection settings: connect, read and write timeouts in milliseconds, a
 * lazily created header map and an ignore-cache flag. Most setters return this so calls can chain.
 * RequestExecutor.performRequest reads the connect and read timeouts and adds each header to the
 * connection.
 */
package http;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * request config.
 */
public class RequestOptions {

    /**
     * Each default is 8000 ms, that is 8 seconds.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 8000;

    public int connectTimeout = DEFAULT_CONNECT_TIMEOUT_MILLIS;
    public int readTimeout = DEFAULT_READ_TIMEOUT_MILLIS;
    public int writeTimeout = DEFAULT_WRITE_TIMEOUT_MILLIS;

    /**
     * Null until the first put or add; those methods create it on demand, and getHeaders hides the
     * null behind an empty map.
     */
    public Map<String, String> headers;
    public boolean ignoreCache = false;


    public RequestOptions setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public RequestOptions setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * Starts with the single header Charset: UTF-8; a later addHeader with the same key replaces
     * it.
     */
    public static RequestOptions createDefault() {
        RequestOptions options = new RequestOptions();
        options.addHeaders(defaultHeaders());
        return options;
    }

    public static Map<String, String> defaultHeaders() {
        Map<String,String> defaultHeaders = new HashMap<>();
        String key = "Charset";
        String value = "UTF-8";
        defaultHeaders.put(key,value);
        return defaultHeaders;
    }

    public void putHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    /**
     * Values with a key already present overwrite the old ones, as HashMap.putAll does; a null
     * argument throws NullPointerException.
     */
    public RequestOptions addHeaders(Map<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.putAll(headers);
        return this;
    }

    public RequestOptions addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public RequestOptions ignoreCache() {
        ignoreCache = true;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Read-only view: writes through it throw UnsupportedOperationException, while later addHeader
     * changes still show through.
     */
    public Map<String, String> getHeaders() {
        return headers == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(headers);
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }
}
