/*
 * Checks DetachListener as the bridge from the head unit's callbacks to a DetachListener.Listener.
 * The listener is a proxy that records each call as the method name plus its arguments, so one
 * list shows both the order and the values of events. The first test binds HeadUnit through
 * bindService and registers a DetachListener on it; the second calls a DetachListener through
 * CarServiceCallback's Stub.Proxy, so each call goes through a transact.
 */
package callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import carinfo.CarInfoAidl;
import carinfo.CarServiceCallback;
import stub.HeadUnit;

@RunWith(RobolectricTestRunner.class)
public class HeadUnitLinkTest {
    private final List<String> events = new ArrayList<>();
    /**
     * The handler returns the Boolean from add, which is ignored for void listener methods.
     */
    private final DetachListener.Listener listener = (DetachListener.Listener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DetachListener.Listener.class},
            (proxy, method, args) -> events.add(method.getName() + Arrays.toString(args)));

    /** Binds and registers the way CarService.bindCarInfoService and its connection do (CarService waits for App). */
    @Test
    public void theHeadUnitsValuesArriveAsListenerEvents() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the bind, so the bind by action and package reaches this unit.
        HeadUnit unit = HeadUnit.register(app);
        Intent intent = new Intent();
        intent.setAction("com.tw.carinfoservice.CarService.Bind");
        intent.setPackage("com.tw.carinfoservice");
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                CarInfoAidl service = CarInfoAidl.CarInfoStub.asInterface(binder);
                try {
                    // The DetachListener is given the service as well as the listener.
                    service.registerCallback(new DetachListener(service, listener));
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling delivers onServiceConnected, so the callback is registered before the push.
        shadowOf(Looper.getMainLooper()).idle();
        unit.voltage = 11.8f;
        unit.mileage = 20500.5f;
        // push sends every value at once; only voltage and mileage are set here, and the list
        // fixes the order in which the events arrive.
        unit.push();
        assertEquals(Arrays.asList("onFlagChanged[true]", "onElectricVoltage[11.8, V]", "onDrivingTime[0]",
                "onRangeChanged[420.0, km]", "onCountChanged[0]", "onPressureChanged[2.4, bar]", "onLevelChanged[0]",
                "onTemperatureChanged[21.0, °C]", "onSwitchChanged[false]", "onFuelChanged[38.0, L]", "onModeChanged[0]",
                "onMileageChanged[20500.5]", "onStatusChanged[0, ]"), events);
    }

    /** A head unit in its own process calls through the binder: the flag travels as an int, the text may be null. */
    @Test
    public void callsAcrossTheBinderReachTheSameEvents() throws RemoteException {
        CarServiceCallback remote = new CarServiceCallback.Stub.Proxy(new DetachListener(null, listener));
        remote.notifyFlagB(true);
        remote.notifyFloatTextI1(12.5f, null);
        // notifyIntTextK gives no event, and the null text reaches the listener as null.
        remote.notifyIntTextK(3, "ignored");
        assertEquals(Arrays.asList("onFlagChanged[true]", "onFuelChanged[12.5, null]"), events);
    }
}
