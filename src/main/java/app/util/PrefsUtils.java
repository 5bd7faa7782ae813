/*
 * Reads and writes single typed values by key in one private preference file named by FILE, looked
 * up afresh through the given context on every call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values in the app's own preference file.
 */
public final class PrefsUtils {
    private static final String FILE = "app_prefs";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        // apply changes the in-memory values at once, so a following get sees the new value, and
        // it writes the file in the background without reporting failure.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Unlike the other getters, this one reads an absent key as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key stored with another type makes the framework throw ClassCastException rather than
     * return the default.
     */
    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
