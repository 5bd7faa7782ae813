/*
 * Every call ends in print or write. print decides between tag and format, format builds the
 * message, and write drops it when logging is off. Otherwise write hands the message to the
 * installed backend at the matching level, or prints it to logcat when no backend is installed.
 * The backend sits in a volatile field, so setLogImpl may run on any thread and takes effect from
 * the next line on. Calls that take a Throwable skip the tag guessing and always name their tag.
 */
package app.util;

import android.util.Log;

/**
 * The app's log facade. While enabled, each line goes to the installed LogImpl (the xlog files),
 * or to logcat before one is installed.
 *
 * The first text is a tag when more values follow and it holds no "%"; otherwise it is the
 * message, or the format of the values that follow.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    /**
     * When false, write returns at once, so no line reaches the backend or logcat.
     */
    public static volatile boolean enabled = true;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean demoMode = false;
    private static volatile LogImpl logImpl;

    private Logger() {
    }

    /**
     * Null sends lines back to logcat.
     */
    public static void setLogImpl(LogImpl impl) {
        logImpl = impl;
    }

    public static void v(String tagOrFormat, Object... args) {
        print(Log.VERBOSE, null, tagOrFormat, args);
    }

    public static void d(String tagOrFormat, Object... args) {
        print(Log.DEBUG, null, tagOrFormat, args);
    }

    public static void d(String tag, String message, Throwable tr) {
        write(Log.DEBUG, tr, tag, message);
    }

    public static void i(String tagOrFormat, Object... args) {
        print(Log.INFO, null, tagOrFormat, args);
    }

    public static void w(String tagOrFormat, Object... args) {
        print(Log.WARN, null, tagOrFormat, args);
    }

    public static void e(String tagOrFormat, Object... args) {
        print(Log.ERROR, null, tagOrFormat, args);
    }

    public static void e(String tag, Throwable tr, String format, Object... args) {
        write(Log.ERROR, tr, tag, format(format, args));
    }

    public static void verbose(String tagOrFormat, Object... args) {
        print(Log.VERBOSE, null, tagOrFormat, args);
    }

    public static void debug(String tagOrFormat, Object... args) {
        print(Log.DEBUG, null, tagOrFormat, args);
    }

    public static void info(String tagOrFormat, Object... args) {
        print(Log.INFO, null, tagOrFormat, args);
    }

    public static void warn(String tagOrFormat, Object... args) {
        print(Log.WARN, null, tagOrFormat, args);
    }

    public static void warn(String tag, Throwable tr, String format, Object... args) {
        write(Log.WARN, tr, tag, format(format, args));
    }

    public static void error(String tagOrFormat, Object... args) {
        print(Log.ERROR, null, tagOrFormat, args);
    }

    public static void error(String tag, Throwable tr, String format, Object... args) {
        write(Log.ERROR, tr, tag, format(format, args));
    }

    public static void log(String tagOrFormat, Object... args) {
        print(Log.DEBUG, null, tagOrFormat, args);
    }

    public static void logf(String tagOrFormat, Object... args) {
        print(Log.DEBUG, null, tagOrFormat, args);
    }

    /**
     * Logs the title and then the JSON text.
     */
    public static void json(String title, Object json) {
        write(Log.DEBUG, null, DEFAULT_TAG, title + "\n" + json);
    }

    public static void print(Object value) {
        write(Log.DEBUG, null, DEFAULT_TAG, String.valueOf(value));
    }

    /**
     * With no values, the text is the whole message under the default tag. Example: d("Ble", "rx
     * %d", 7) has values and no %, so "Ble" is the tag, "rx %d" is the format and 7 its value,
     * giving "rx 7". d("rx %d", 7) keeps the default tag and also logs "rx 7".
     */
    private static void print(int priority, Throwable tr, String first, Object... args) {
        if (args == null || args.length == 0) {
            write(priority, tr, DEFAULT_TAG, first);
        } else if (first != null && !first.contains("%")) {
            // The first value becomes the format, so the rest array is one shorter. With exactly
            // one value it is empty, and format then returns that value's text unchanged.
            Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            write(priority, tr, first, format(String.valueOf(args[0]), rest));
        } else {
            write(priority, tr, DEFAULT_TAG, format(first, args));
        }
    }

    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            // A null format yields the text "null".
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static void write(int priority, Throwable tr, String tag, String message) {
        if (!enabled) {
            return;
        }
        // The volatile field is read once, so a concurrent setLogImpl cannot swap the backend
        // between the null check and the call.
        LogImpl impl = logImpl;
        if (impl != null) {
            switch (priority) {
                case Log.VERBOSE:
                    // The finished message goes in as the value of "%s", so a % inside it is not
                    // read as a format again.
                    impl.v(tag, tr, "%s", message);
                    break;
                case Log.DEBUG:
                    impl.d(tag, tr, "%s", message);
                    break;
                case Log.INFO:
                    impl.i(tag, tr, "%s", message);
                    break;
                case Log.WARN:
                    impl.w(tag, tr, "%s", message);
                    break;
                // ERROR and any other priority, such as ASSERT, go to e.
                default:
                    impl.e(tag, tr, "%s", message);
                    break;
            }
        } else {
            // Without a backend, the throwable's stack trace is appended to the message.
            Log.println(priority, tag, tr == null ? message : message + "\n" + Log.getStackTraceString(tr));
        }
    }
}
