/*
 * Binds once to the first service resolving the account action and shares one RemoteClient among
 * callers. Callers arriving before the binder connects wait in a list that onServiceConnected
 * serves and clears, and later callers get the client at once. Every method is synchronized, so
 * callbacks run under this object's lock, and disconnect drops the binding, the client and the
 * waiters.
 */
package remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

/**
 * The Messenger link to the head unit's account service (action "TwAccountConnect", served by the
 * TW core). connect binds it once and hands every caller the client; where no app serves that
 * action nothing is bound and no callback runs.
 */
public class RemoteConnector implements ServiceConnection {
    public static final String SERVICE_ACTION = "TwAccountConnect";

    public static class Holder {
        public static final RemoteConnector INSTANCE = new RemoteConnector();
    }

    private RemoteClient client;
    private boolean bound;
    private final List<ConnectCallback> waiting = new ArrayList<>();

    public synchronized void connect(Context context, ConnectCallback callback) {
        if (client != null) {
            callback.onConnected(client);
            return;
        }
        // A bind already in flight is not started again; the caller just joins the waiting list.
        if (!bound) {
            Intent intent = new Intent(SERVICE_ACTION);
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services == null || services.isEmpty()) {
                return;
            }
            // Only the first match is used when several apps serve the action.
            ServiceInfo service = services.get(0).serviceInfo;
            intent.setClassName(service.packageName, service.name);
            bound = context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
        // When bindService returns false nothing is queued, so that callback never runs.
        if (bound) {
            waiting.add(callback);
        }
    }

    public synchronized void disconnect(Context context) {
        if (bound) {
            context.getApplicationContext().unbindService(this);
        }
        bound = false;
        client = null;
        waiting.clear();
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        client = new RemoteClient(new Messenger(service));
        for (ConnectCallback callback : waiting) {
            callback.onConnected(client);
        }
        waiting.clear();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        // The binding is kept, so a later onServiceConnected builds a new client; until then
        // connect queues callers because bound is still true.
        client = null;
    }
}
