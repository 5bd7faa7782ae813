package dd;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.util.AppUtils;

/**
 * File sink of the older logger: lines at or above the level go to files/app.log.
 */
public final class FileLogger {
    private static final String LEVELS = "VDIWE";
    private static volatile int level = Log.VERBOSE;

    private FileLogger() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void write(String levelName, String tag, String message) {
        int priority = Log.VERBOSE + Math.max(0, LEVELS.indexOf(levelName));
        Context context = AppUtils.getContext();
        if (priority < level || context == null) {
            return;
        }
        synchronized (FileLogger.class) {
            try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "app.log"), true)) {
                writer.write(levelName + "/" + tag + ": " + message + "\n");
            } catch (IOException ignored) {
                // a log line that cannot be written is dropped
            }
        }
    }

    public static void writeWithThrowable(String levelName, String tag, Throwable tr) {
        write(levelName, tag, Log.getStackTraceString(tr));
    }
}
