/*
 * Holds shared strings for HTTP methods, the charset, header names, and code and key values.
 * RequestBuilder uses the three KEY_DEVICE values as request header names.
 */
package http;

public class HttpConstants {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    public static final String CHARSET_UTF8 = "UTF-8";

    /**
     * HttpRequestExecutor.writeBody sets both of these on POST bodies, and DateUtils reads
     * Content-Type to find the charset.
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    public static final String ZERO = "0";

    public static class ErrorCodes {
        public static final String ERROR_CODE_NETWORK = "20001";
    }

    public static class SuccessCodes {
        public static final String SUCCESS_CODE = "0";
    }

    public static class ResponseKeys {
        public static final String KEY_CODE = "code";
        public static final String KEY_DATA = "data";
        public static final String KEY_DEVICE_A_F = "D-A-F";
        public static final String KEY_DEVICE_S_F = "D-S-F";
        public static final String KEY_DEVICE_TS_F = "D-TS-F";

    }
}
