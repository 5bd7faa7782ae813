/*
 * Stand-in for the TPMS companion app's service (component com.quamedex.tpms /
 * com.quamedex.tpms.service.TPMSService). Registered with Robolectric for that component, it keeps
 * the listeners the app registers and sends them the readings of simulated tyres.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tire.TpmsData;
import tpms.Operate;
import tpms.TpmsListener;

public final class TpmsApp extends Operate.OperateStub {
    public static final ComponentName COMPONENT =
            new ComponentName("com.quamedex.tpms", "com.quamedex.tpms.service.TPMSService");
    public final List<TpmsListener> listeners = new CopyOnWriteArrayList<>();
    public int registrations;

    /** Makes bindService with the TPMS app's component connect to a new stand-in. */
    public static TpmsApp register(Application app) {
        TpmsApp tpms = new TpmsApp();
        shadowOf(app).setComponentNameAndServiceForBindService(COMPONENT, tpms);
        return tpms;
    }

    @Override
    public void registerListener(TpmsListener listener) {
        registrations++;
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sends one tyre's reading (slot 0 to 3, pressure in bar, temperature in °C, alarm) to every listener. */
    public TpmsData push(int slot, float pressure, int temperature, boolean warning) throws RemoteException {
        TpmsData data = new TpmsData(slot, pressure, temperature, warning);
        for (TpmsListener listener : listeners) {
            listener.onDataReceived(data);
        }
        return data;
    }
}
