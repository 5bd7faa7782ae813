/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in the US locale, building a new
 * formatter on each call.
 */
package com.tencent.mars.xlog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class TimeUtil {

    private TimeUtil() {
    }

    static String getFormatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
