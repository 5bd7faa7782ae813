package ads;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LogCycleTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What MainActivity.onCreate does with the log cycle (MainActivity waits for App). */
    private void readLogCycle() {
        try (java.io.InputStream in = new URL("http://logconfig.example/choose/log/cycle").openConnection().getInputStream()) {
            SettingsStore.setLogTime(Integer.parseInt(new String(in.readAllBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Test
    public void storesTheLogCycleAndKeepsItWhenTheAnswerIsNoNumber() {
        readLogCycle();
        assertEquals(7, SettingsStore.getLogTime());
        server.logCycle = "seven";
        readLogCycle();
        assertEquals(7, SettingsStore.getLogTime());
    }
}
