/*
 * Tests TmpsHelper's binding to the TPMS app that TpmsApp registers. The TmpsListener records each
 * event into one list: link states as TmpsAidlState values, readings as the TpmsData object and
 * the other callbacks as short strings. setUp idles the main looper so the bind has run before
 * each test. One test pushes a reading and checks the cache and the order of events; the other
 * drops the connection and checks that asking for the cache binds again.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.RemoteException;

import androidx.collection.SparseArrayCompat;

import com.quamedex.cardashboard.bean.TmpsAidlState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.TpmsApp;
import tire.TpmsData;
import tpms.TmpsListener;

@RunWith(RobolectricTestRunner.class)
public class TpmsLinkTest {
    /**
     * Holds mixed types, so one equality check covers both the order and the kind of every event.
     */
    private final List<Object> events = new ArrayList<>();
    private TpmsApp tpms;
    private TmpsHelper helper;

    /** Starts TmpsHelper with a listener of the kind CarService.onCreate hands it (CarService waits for App). */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        tpms = TpmsApp.register(app);
        helper = new TmpsHelper(app, new TmpsListener() {
            @Override public void onTmpsAidlStateChange(TmpsAidlState state) { events.add(state); }
            @Override public void onTpmsAdded(TpmsData data) { events.add("added"); }
            @Override public void onChange(SparseArrayCompat<TpmsData> cache) { events.add("cache of " + cache.size()); }
            @Override public void onTpmsRemoved(TpmsData data) { events.add("removed"); }
            @Override public void onTpmsUpdated(TpmsData data) { events.add(data); }
            @Override public void onTpmsStateChanged(TpmsData data) { events.add("state"); }
        });
        // After this idle, StartConnect and Connecting are already in events when a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTyresReadingReachesTheListenerCachedBySlot() throws RemoteException {
        // Pushes a reading for slot 2; it must reach onTpmsUpdated after onChange reports a cache
        // of one entry.
        TpmsData data = tpms.push(2, 2.3f, 31, false);
        // assertSame requires the cached entry under key 2 to be the very object that was pushed.
        assertSame(data, helper.getCache().get(2));
        assertEquals(Arrays.asList(TmpsAidlState.StartConnect, TmpsAidlState.Connecting, "cache of 1", data), events);
    }

    @Test
    public void afterTheLinkIsLostAskingForTheCacheBindsAgain() {
        // Calling onServiceDisconnected directly acts as a lost link, which adds ConnectFail to
        // the events.
        helper.connection.onServiceDisconnected(TpmsApp.COMPONENT);
        // With no link, getCache starts a new bind: after idling, StartConnect and Connecting
        // repeat and the app counts a second registration.
        helper.getCache();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(TmpsAidlState.StartConnect, TmpsAidlState.Connecting, TmpsAidlState.ConnectFail,
                TmpsAidlState.StartConnect, TmpsAidlState.Connecting), events);
        assertEquals(2, tpms.registrations);
    }
}
