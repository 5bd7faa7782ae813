package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import ad.sdk.AdManager;
import app.network.NetworkRequestManager;
import http.HttpProxy;
import http.RequestOptions;
import upgrade.AppContext;

/**
 * Builds the objects the way App.onCreate does (App itself needs the account module and
 * CarService, which are not in the build yet).
 */
public final class AppStart {
    private AppStart() {
    }

    public static void start(Application app) throws Exception {
        // each test has a new Application, while these statics outlive it
        for (String[] field : new String[][]{{"upgrade.AppContext", "instance"}, {"ad.sdk.AdManager", "applicationContext"}}) {
            java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        AppContext.getInstance().init(app);
        RequestOptions options = RequestOptions.createDefault();
        options.putHeader("Origin-Flag", "car");
        HttpProxy.getInstance().setRequestManager(options, new NetworkRequestManager(app), false);
        AdManager.init(app);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
