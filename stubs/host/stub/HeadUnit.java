/*
 * Stand-in for the head unit's car info service (package com.tw.carinfoservice, bound with the
 * action com.tw.carinfoservice.CarService.Bind). Registered with Robolectric for that intent, it
 * keeps the callbacks the app registers and sends them the values of a simulated car through the
 * notify calls of the callback contract.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import carinfo.CarInfoAidl;
import carinfo.CarServiceCallback;

public final class HeadUnit extends CarInfoAidl.CarInfoStub {
    public static final String ACTION = "com.tw.carinfoservice.CarService.Bind";
    public static final String PACKAGE = "com.tw.carinfoservice";

    /** The simulated car, one value for each event the app listens to. */
    public volatile boolean flag = true;
    public volatile float voltage = 12.6f;
    public volatile int drivingTimeMs = 0;
    public volatile float range = 420f;
    public volatile int count = 0;
    public volatile float pressure = 2.4f;
    public volatile int level = 0;
    public volatile float temperature = 21f;
    public volatile boolean switchOn = false;
    public volatile float fuel = 38f;
    public volatile int mode = 0;
    public volatile float mileage = 12345.6f;
    public volatile int statusType = 0;
    public volatile String statusValue = "";
    public final List<CarServiceCallback> callbacks = new CopyOnWriteArrayList<>();

    /** Makes bindService with the head unit's intent connect to a new stand-in. */
    public static HeadUnit register(Application app) {
        HeadUnit unit = new HeadUnit();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, PACKAGE + ".CarService"), unit);
        return unit;
    }

    @Override
    public void registerCallback(CarServiceCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(CarServiceCallback callback) {
        callbacks.remove(callback);
    }

    /** Sends the car's values to every registered callback. */
    public void push() throws RemoteException {
        for (CarServiceCallback callback : callbacks) {
            callback.notifyFlagB(flag);
            callback.notifyFloatTextC(voltage, "V");
            callback.notifyIntF(drivingTimeMs);
            callback.notifyFloatTextG(range, "km");
            callback.notifyIntE2(count);
            callback.notifyFloatTextS1(pressure, "bar");
            callback.notifyIntO(level);
            callback.notifyFloatTextM1(temperature, "°C");
            callback.notifyFlagN2(switchOn);
            callback.notifyFloatTextI1(fuel, "L");
            callback.notifyIntJ(mode);
            callback.notifyFloatQ(mileage);
            callback.notifyIntTextE1(statusType, statusValue);
        }
    }
}
