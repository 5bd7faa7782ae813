/*
 * Stand-in for the Log class of Tencent Mars xlog (com.tencent.mars:mars-xlog, which no registry
 * serves). Written from this app's callers: it formats each line and hands it to the installed
 * LogImp (Xlog), which writes it to a file in the log directory; logcat gets it too while the
 * console log is open.
 */
package com.tencent.mars.xlog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    /**
     * This stub defines levels only up to LEVEL_ERROR, while Mars xlog's Log also has LEVEL_FATAL
     * and LEVEL_NONE.
     */
    public static final int LEVEL_ERROR = 4;

    /** The writer behind Log. */
    public interface LogImp {
        void open(int level, String cacheDir, String logDir, String prefix, int cacheDays);

        void write(int level, String tag, String message);

        void flush(boolean sync);
    }

    private static LogImp logImp;
    private static boolean consoleLogOpen;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    /**
     * The mode argument is ignored here, while in Mars xlog it chooses between asynchronous and
     * synchronous writing to the log file.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String prefix, int cacheDays) {
        if (logImp != null) {
            logImp.open(level, cacheDir, logDir, prefix, cacheDays);
        }
    }

    public static void appenderFlush(boolean sync) {
        if (logImp != null) {
            logImp.flush(sync);
        }
    }

    public static void v(String tag, String format, Object... args) {
        print(LEVEL_VERBOSE, tag, null, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(LEVEL_DEBUG, tag, null, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(LEVEL_INFO, tag, null, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        print(LEVEL_WARNING, tag, null, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        print(LEVEL_ERROR, tag, null, format, args);
    }

    public static void v(String tag, Throwable tr, String format, Object... args) {
        print(LEVEL_VERBOSE, tag, tr, format, args);
    }

    public static void d(String tag, Throwable tr, String format, Object... args) {
        print(LEVEL_DEBUG, tag, tr, format, args);
    }

    public static void i(String tag, Throwable tr, String format, Object... args) {
        print(LEVEL_INFO, tag, tr, format, args);
    }

    public static void w(String tag, Throwable tr, String format, Object... args) {
        print(LEVEL_WARNING, tag, tr, format, args);
    }

    public static void e(String tag, Throwable tr, String format, Object... args) {
        print(LEVEL_ERROR, tag, tr, format, args);
    }

    private static void print(int level, String tag, Throwable tr, String format, Object... args) {
        String message = format == null ? "" : format;
        if (args != null && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (RuntimeException ignored) {
                // a message that is no format is written as it is
            }
        }
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            message = message + "\n" + sw;
        }
        if (logImp != null) {
            logImp.write(level, tag, message);
        }
        if (consoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, String.valueOf(tag), message);
        }
    }
}
