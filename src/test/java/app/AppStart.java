package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.quamedex.cardashboard.service.CarService;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work.
 */
public final class AppStart {
    private AppStart() {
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

    /**
     * Screens bind CarService in process and cast its LocalBinder, so a bind gets the running
     * service's own binder (created here, before the screens, as it binds the head unit and the
     * TPMS app itself).
     */
    public static CarService carServiceInProcess(Application app) {
        CarService service = Robolectric.buildService(CarService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CarService.class), service.onBind(new Intent()));
        return service;
    }
}
