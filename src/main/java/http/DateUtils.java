/*
 * Formats and parses HTTP-style dates in a fixed English GMT form, and pulls the charset parameter
 * out of a Content-Type header. formatDate and parseDate both go through createDateFormat, while
 * formatTime uses the caller's pattern.
 */
package http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.util.Logger;

import static http.HttpConstants.HEADER_CONTENT_TYPE;

public class DateUtils {
    public static final String DATE_PATTERN_RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public static final String CHARSET_ISO_8859_1 = "ISO-8859-1";

    public static String formatDate(long date) {
        return createDateFormat().format(new Date(date));
    }

    /**
     * The time in ms in the given SimpleDateFormat pattern, in the device's time zone.
     */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static SimpleDateFormat createDateFormat() {
        // SimpleDateFormat keeps mutable state, so a fresh one per call avoids sharing it across
        // threads. Locale.US keeps day and month names in English on any device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN_RFC1123, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat;
    }

    public static String getCharset(Map<String, String> headers) {
        return getCharsetOrDefault(headers, CHARSET_ISO_8859_1);
    }

    public static String getCharsetOrDefault(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get(HEADER_CONTENT_TYPE);//包含一般 MIME 类型或在 multipart 请求中使用的 boundary 说明符的字符串。如果不存在该头或未指定 charset，则返回默认字符集。
        if (contentType != null) {
            // Example: "application/json; charset=UTF-8" splits into the MIME type and "
            // charset=UTF-8". The loop skips index 0, trims, splits on '=' and returns "UTF-8".
            // The name match is case-sensitive, and a part that does not split into exactly two
            // pieces is ignored.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return defaultCharset;
    }

    public static long parseDate(String dateStr) {
        // A successful parse returns from inside the try. The debug log and the 0 result therefore
        // happen only when the text does not match the pattern.
        try {
            return createDateFormat().parse(dateStr).getTime();
        } catch (ParseException e) {
        }
        Logger.debug("Unable to parse dateStr: %s, falling back to 0", dateStr);
        return 0;
    }
}
