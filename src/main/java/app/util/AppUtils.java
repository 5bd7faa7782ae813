package app.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application, given once at start (AdManager.init).
 */
public final class AppUtils {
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
}
