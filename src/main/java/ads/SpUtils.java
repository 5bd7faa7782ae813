/*
 * Hands out one SpUtils per SharedPreferences file name, cached in a static map, and wraps reads
 * and writes on that file. Every write method comes in two forms. One takes a commit flag: true
 * writes to disk synchronously via commit, and false queues the disk write via apply. The shorter
 * form passes false. Every getter has an overload with a fixed default: false, -1 for float, int
 * and long, an empty string, or an empty set.
 */
package ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.util.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Silences the lint warning raised on the commit() calls in the write methods.
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {

    /**
     * Keyed by the resolved file name only, not the mode, so an instance keeps whichever mode
     * first opened that name.
     */
    public static final Map<String, SpUtils> instances = new HashMap<>();

    public static SpUtils getDefault() {
        return getOrCreate("", Context.MODE_PRIVATE);
    }

    public static SpUtils getWithMode(int mode) {
        return getOrCreate("", mode);
    }

    public static SpUtils getNamed(String name) {
        return getOrCreate(name, Context.MODE_PRIVATE);
    }

    /**
     * Example: getDefault() passes "", which isBlank turns into "spUtils". So getDefault and
     * getWithMode share that file and, after the first call, the same instance; a later
     * getWithMode(mode) gets the cached object and its mode is ignored.
     */
    public static synchronized SpUtils getOrCreate(String name, int mode) {
        // Blank names fall back to the shared default file
        final String realName = isBlank(name) ? "spUtils" : name;
        SpUtils spUtils = instances.get(realName);
        if (spUtils == null) {
            // The method is static synchronized and so already holds the SpUtils.class lock; this
            // block re-enters that same lock.
            synchronized (SpUtils.class) {
                spUtils = instances.get(realName);
                if (spUtils == null) {
                    spUtils = new SpUtils(realName, mode);
                    instances.put(realName, spUtils);
                }
            }
        }
        return spUtils;
    }

    public SharedPreferences prefs;

    public SpUtils(String name) {
        prefs = AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SpUtils(String name, int mode) {
        prefs = AppUtils.getContext().getSharedPreferences(name, mode);
    }

    // put

    public void putLong2(@NonNull String key, long value) {
        putLong3(key, value,false);
    }

    /**
     * With commit true, the write runs on the calling thread and blocks until done, and its
     * boolean result is discarded. With false, readers see the change at once while the disk write
     * happens in the background. The other put, remove and clear pairs split the same way.
     */
    public void putLong3(@NonNull String key, long value, boolean commit) {
        if (commit) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public void putString3(@NonNull String key, String value) {
        putString2(key, value,false);
    }

    public void putString2(@NonNull String key, String value, boolean commit) {
        if (commit) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putStringSet3(@NonNull String key, Set<String> value) {
        putStringSet2(key, value,false);
    }


    public void putStringSet2(@NonNull String key, Set<String> value, boolean commit) {
        if (commit) {
            prefs.edit().putStringSet(key, value).commit();
        } else {
            prefs.edit().putStringSet(key, value).apply();
        }
    }

    public void putBoolean3(@NonNull String key, boolean value) {
        putBoolean2(key, value,false);
    }

    public void putBoolean2(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void remove3(@NonNull String key) {
        remove2(key,false);
    }

    public void remove2(@NonNull String key, boolean commit) {
        if (commit) {
            prefs.edit().remove(key).commit();
        } else {
            prefs.edit().remove(key).apply();
        }
    }

    public void clear3() {
        clear2(false) ;
    }

    /**
     * Removes every key in this instance's file only; other named files are untouched.
     */
    public void clear2(boolean commit) {
        if (commit) {
            prefs.edit().clear().commit();
        } else {
            prefs.edit().clear().apply();
        }
    }

    public boolean contains(@NonNull String key) {
        return prefs.contains(key);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    // get

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloat(@NonNull String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(@NonNull String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * The shorthand numeric getters default to -1, so a stored -1 can't be told apart from a
     * missing key without contains.
     */
    public int getInt(@NonNull String key) {
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1L);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * The default is an immutable empty set, so adding to the result for a missing key throws
     * UnsupportedOperationException.
     */
    public Set<String> getStringSet(@NonNull String key) {
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    // put

    public void putFloat3(@NonNull String key, float value) {
        putFloat2(key, value,false);
    }

    public void putFloat2(@NonNull String key, float value, boolean commit) {
        if (commit) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    public void putInt3(@NonNull String key, int value) {
        putInt2(key, value,false);
    }

    public void putInt2(@NonNull String key, int value, boolean commit) {
        if (commit) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    // helper

    public static boolean isBlank(String s) {
        if (s == null) return true;
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }
}
