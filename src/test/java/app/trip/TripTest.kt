/*
 * Follows a trip through TripAnalysisViewModel, with ObdAdapter installed as the car. The test
 * connects YmHelper, gets the view model from its own ViewModelStore, turns recording on and sends
 * commands, then changes the adapter's speed and fuel level and waits for a given number of new
 * flow samples before checking maximum speed, distance and consumption. Teardown clears the store,
 * disconnects YmHelper, resets its state and command list, and idles the looper.
 */
package app.trip

import ads.YmHelper
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.quaralix.support.ymd.callback.YmBleListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ObdAdapter
import java.time.Duration

/** A trip: the trip view model follows the car through the adapter. */
@RunWith(RobolectricTestRunner::class)
class TripTest {
    private val app = RuntimeEnvironment.getApplication()
    private val car = ObdAdapter.install(app)
    /**
     * A store of the test's own, so tearDown can clear the view model and end its collecting.
     */
    private val store = ViewModelStore()

    @After
    fun tearDown() {
        store.clear()
        YmHelper.ymSupport.disconnect()
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
        YmHelper.commandList = emptyList()
        // the cleared view model's collector leaves the event flow only once its cancellation has run
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each step moves the looper clock 20 ms and sleeps 1 ms so the adapter's threads can run;
     * after 15 s of wall time it fails, naming what the adapter received.
     */
    private fun runUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(1)
            check(System.currentTimeMillis() < deadline) { "the adapter got ${car.received}" }
        }
    }

    /**
     * The target is counted when the check is made, e.g. 5 samples present and more = 3 waits for
     * 8.
     */
    private fun fuelReadings(trip: TripAnalysisViewModel, more: Int): () -> Boolean {
        val until = trip.flowSamples.size + more
        return { trip.flowSamples.size >= until }
    }

    @Test
    fun distanceMaxSpeedAndConsumptionFollowTheCar() {
        var connected = false
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        runUntil { connected }
        val trip = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[TripAnalysisViewModel::class.java]
        trip.unitFactor = 50f
        trip.fuelFactor = 7.5f
        trip.recording = true
        car.speed = 72
        car.fuelLevel = 80.0
        trip.sendCommand()
        runUntil(fuelReadings(trip, 3))
        car.speed = 0
        runUntil(fuelReadings(trip, 2))
        val samples = trip.speedSamples
        assertEquals(72, trip.maxSpeed.value)
        assertEquals(0f, trip.fuelRate.value)
        // between two readings the speed changes evenly
        val stop = samples.indexOfFirst { it.second == 0 }
        // Sample times are in milliseconds, so dividing by 3,600,000 gives hours.
        val hours = { from: Int, to: Int -> (samples[to].first - samples[from].first) / 3_600_000f }
        // 72 km/h up to the last reading before the stop, then the mean of 72 and 0, 36 km/h, over
        // the interval into it.
        assertEquals(72 * hours(0, stop - 1) + 36 * hours(stop - 1, stop), trip.totalDistance.value, 1e-6f)

        car.fuelLevel = 60.0
        runUntil(fuelReadings(trip, 1))
        // The level falls from 80 to 60 with fuelFactor 7.5, and the rate is expected to read 75.
        assertEquals(75f, trip.fuelRate.value, 0.01f)
        // Consumption per 100 km is checked as 1000 over the distance, to a relative tolerance of
        // 1e-5.
        assertEquals(1000 / trip.totalDistance.value, trip.fuelPer100km.value, trip.fuelPer100km.value * 1e-5f)
    }
}
