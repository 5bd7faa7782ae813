package account.login;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the news that an account service is ready to the clients that wait to bind it.
 */
public final class ServiceMonitor {
    private static ServiceMonitor instance;

    private final List<ServiceInitListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ServiceMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceMonitor();
        }
        return instance;
    }

    public void addListener(ServiceInitListener listener) {
        listeners.add(listener);
    }

    public void notifyServiceInit(String packageName) {
        Intent intent = new Intent().putExtra("packageName", packageName);
        for (ServiceInitListener listener : listeners) {
            listener.onServiceInit(intent);
        }
    }

    /**
     * Drops the listeners; a client made afterwards registers with a new monitor.
     */
    public void release() {
        listeners.clear();
        synchronized (ServiceMonitor.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
