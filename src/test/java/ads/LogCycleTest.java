/*
 * Checks that opening MainActivity fetches the log cycle from a StubServer and stores it in
 * SettingsStore, and that a non-numeric answer keeps the stored value. Before each test, setUp
 * registers HeadUnit and TpmsApp and starts CarService in this process. openMainScreen waits until
 * the server counts a new read, lets the main looper store the answer, then tears the activity
 * down so the next open reads again.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppStart;
import com.quamedex.cardashboard.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stub.HeadUnit;
import stub.StubServer;
import stub.TpmsApp;

@RunWith(RobolectricTestRunner.class)
public class LogCycleTest {
    private StubServer server;
    /**
     * Keeps server.logCycleReads after each open, so the next wait needs one more read than the
     * last.
     */
    private int reads;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        HeadUnit.register(app);
        TpmsApp.register(app);
        AppStart.carServiceInProcess(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** MainActivity reads the log cycle when it opens. */
    private void openMainScreen() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idleUntil(() -> server.logCycleReads > reads);
        reads = server.logCycleReads;
        // the answer is read on an IO thread and stored on the main one
        Thread.sleep(500);
        // After the sleep, idling runs the main-thread step that stores the value.
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the activity means the next openMainScreen builds a fresh one, which reads
        // the cycle again.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesTheLogCycleAndKeepsItWhenTheAnswerIsNoNumber() throws InterruptedException {
        openMainScreen();
        assertEquals(7, SettingsStore.getLogTime());
        // "seven" is not a number, so the 7 stored by the first open must stay.
        server.logCycle = "seven";
        openMainScreen();
        assertEquals(7, SettingsStore.getLogTime());
    }
}
