/*
 * Keeps one Application reference in a static volatile field and answers app-wide questions from
 * it or from a given Context: strings, package name, version, language, icon and label, and
 * installed package size. init must run before the methods that use the stored application:
 * getApplication and getContext return null until then, and getAppContext and getString throw a
 * NullPointerException.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.Locale;

/**
 * Holds the application, given once at start (AdManager.init).
 */
public final class AppUtils {
    /**
     * Declared volatile, so a value set by init on one thread is seen by reads on any other thread
     * without further locking.
     */
    private static volatile Application application;

    private AppUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The versionCode of the installed app, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads the app's own package info with no extra flags; a NameNotFoundException from
            // the lookup is turned into 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The app the ad service serves: its package name.
     */
    public static String getAppCode(Context context) {
        return context.getPackageName();
    }

    public static String getLanguage() {
        // Returns only the language code of the default locale, for example "en" for English in
        // the United States, with no country part.
        return Locale.getDefault().getLanguage();
    }

    public static AppInfo getAppInfo(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        PackageManager pm = context.getPackageManager();
        return new AppInfo(info.loadIcon(pm), info.loadLabel(pm));
    }

    /**
     * The size of the installed package in megabytes.
     */
    public static float getAppSize(Context context) {
        // Divides the APK file's byte length by 1,048,576; for example, 5,242,880 bytes gives 5.0.
        // File.length returns 0 for a path that cannot be read, so the result is 0 in that case.
        return new File(context.getApplicationInfo().sourceDir).length() / (1024f * 1024f);
    }

    /**
     * Holds the icon and label loaded by getAppInfo; both are fixed when the object is
     * constructed.
     */
    public static final class AppInfo {
        private final Drawable icon;
        private final CharSequence label;

        AppInfo(Drawable icon, CharSequence label) {
            this.icon = icon;
            this.label = label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getLabel() {
            return label;
        }
    }
}
