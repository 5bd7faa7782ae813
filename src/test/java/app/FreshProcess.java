package app;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates a new App for every test but keeps the classes loaded, so the app's
 * process-wide singletons would outlive the process they belong to. They are dropped before each
 * App is created, as a new process would start without them.
 */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    private static final String[][] SINGLETONS = {
            {"upgrade.AppContext", "instance"},
            {"ad.sdk.AdManager", "applicationContext"},
            {"account.ipc.AccountManager", "instance"},
            {"account.login.ServiceMonitor", "instance"},
            {"login.UserManager", "instances"},
            {"car.user.UserManager", "instance"},
            {"com.quaralix.support.ymd.YmSupport", "INSTANCE"},
            {"ads.SpUtils", "instances"},
    };

    @Override
    public void onSetupApplicationState() {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                if (Map.class.isAssignableFrom(field.getType())) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
