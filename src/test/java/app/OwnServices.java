package app;

import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Binding one of the app's own services gets that service's binder, the service being created on
 * the main thread when the connection is first used, as the system does; Robolectric alone answers
 * such a bind with a null binder.
 */
@Implements(Instrumentation.class)
public class OwnServices extends ShadowInstrumentation {

    @Override
    protected ServiceConnectionDataWrapper getServiceConnectionDataWrapper(Intent intent) {
        ServiceConnectionDataWrapper data = super.getServiceConnectionDataWrapper(intent);
        ComponentName component = intent.getComponent();
        if (data.binderForBindService != null || component == null
                || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return data;
        }
        IBinder[] created = new IBinder[1];
        IBinder binder = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[]{IBinder.class},
                (proxy, method, args) -> {
                    if (created[0] == null) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                        created[0] = Robolectric.buildService(type, intent).create().get().onBind(intent);
                    }
                    try {
                        return method.invoke(created[0], args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        return new ServiceConnectionDataWrapper(component, binder);
    }
}
