/*
 * Checks CarService as App starts it. App has started it by the time a test reads the next started
 * service; created and started with that intent, the service posts a foreground notification and
 * registers once each with HeadUnit and TpmsApp. The second test finds CarService's own
 * ServiceConnection among the bound connections, replays a disconnect and a reconnect with a new
 * HeadUnit, and expects one callback on the new unit.
 */
package com.quamedex.cardashboard.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.HeadUnit;
import stub.TpmsApp;

@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {

    @Test
    public void appStartsTheServiceInTheForegroundAndItBindsTheHeadUnitAndTheTpmsApp() {
        Application app = RuntimeEnvironment.getApplication();
        // App started the service when the application was created, so the intent is already
        // queued.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CarService.class.getName(), started.getComponent().getClassName());
        HeadUnit unit = HeadUnit.register(app);
        TpmsApp tpms = TpmsApp.register(app);
        CarService service = Robolectric.buildService(CarService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Car Service", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
        assertEquals(1, unit.callbacks.size());
        assertEquals(1, tpms.listeners.size());
    }

    @Test
    public void theServiceRegistersAgainWhenTheHeadUnitRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        HeadUnit.register(app);
        TpmsApp.register(app);
        Robolectric.buildService(CarService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ComponentName name = new ComponentName(HeadUnit.PACKAGE, HeadUnit.PACKAGE + ".CarService");
        // Found by class name prefix, which also matches CarService's nested and anonymous classes
        // such as CarService$1.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().stream()
                .filter(c -> c.getClass().getName().startsWith(CarService.class.getName())).findFirst().get();
        connection.onServiceDisconnected(name);
        HeadUnit restarted = new HeadUnit();
        connection.onServiceConnected(name, restarted);
        assertEquals(1, restarted.callbacks.size());
    }
}
