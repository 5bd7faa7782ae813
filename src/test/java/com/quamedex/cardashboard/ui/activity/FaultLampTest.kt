/*
 * Tests the fault lamp screen against a stub OBD adapter. One test connects through YmHelper and
 * reads the lamp and its counters; the other opens the screen with no connection. YmHelper is
 * reached statically, so its state outlives each test instance and tearDown resets it. runUntil
 * steps the main looper in 20 ms slices until a condition holds.
 */
package com.quamedex.cardashboard.ui.activity

import ads.YmHelper
import android.os.Looper
import android.view.View
import com.quamedex.cardashboard.R
import com.quaralix.support.ymd.callback.YmBleListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ObdAdapter
import java.time.Duration

/** The fault lamp screen reads the lamp state and its counters from the car. */
@RunWith(RobolectricTestRunner::class)
class FaultLampTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own adapter stub.
     */
    private val car = ObdAdapter.install(RuntimeEnvironment.getApplication())

    /** The screen, closed after the test so that its collectors leave YmHelper's event flow. */
    private var controller: ActivityController<FautIndicatorActivity>? = null

    @After
    fun tearDown() {
        controller?.close()
        YmHelper.ymSupport.disconnect()
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
        YmHelper.commandList = emptyList()
        // the closed screens' collectors leave the event flow only once their cancellation has run
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun runUntil(condition: () -> Boolean) {
        // The 15 s deadline is wall-clock time, not the looper's virtual clock. On timeout the
        // message lists the last four requests the adapter received.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The real sleep gives time to work that does not run on the main looper.
            Thread.sleep(1)
            check(System.currentTimeMillis() < deadline) { "the adapter got ${car.received.takeLast(4)}" }
        }
    }

    @Test
    fun theLampAndItsCountersAreShown() {
        car.speed = 60
        car.setStoredCodes("P0300")
        // the car drives on for an hour and a half with the lamp on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90))
        // Only onDeviceConnected sets this flag. A failed connection leaves it false until
        // runUntil's deadline fails the test.
        var connected = false
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        runUntil { connected }
        // The controller is stored before the binding is read, so tearDown closes the screen even
        // when a later assertion fails.
        val binding = Robolectric.buildActivity(FautIndicatorActivity::class.java).setup().also { controller = it }.get().binding
        // The screen fills in asynchronously, so the test waits for the info panel and the last
        // counter.
        runUntil { binding.clInfo.visibility == View.VISIBLE && binding.tvPid31.text.isNotEmpty() }
        assertEquals(R.drawable.fault_indicator_on, shadowOf(binding.ivIndicator.drawable).createdFromResId)
        // The 90 minutes idled before connecting read back as 0 days, 1 hour and 30 minutes.
        assertEquals(listOf("0", "1", "30"), listOf(binding.tvPid4dDays, binding.tvPid4dHours, binding.tvPid4dMinutes).map { it.text.toString() })
        assertEquals("90", binding.tvPid21.text.toString())
        assertEquals("90", binding.tvPid31.text.toString())
        assertEquals("30", binding.tvPid1fMinutes.text.toString())
    }

    @Test
    fun withoutAnAdapterTheScreenSaysSo() {
        // No connect call is made, so the screen is checked straight after setup without waiting.
        val binding = Robolectric.buildActivity(FautIndicatorActivity::class.java).setup().also { controller = it }.get().binding
        assertEquals(View.VISIBLE, binding.clSearch.visibility)
        assertEquals(View.GONE, binding.clInfo.visibility)
        assertEquals("Connect the OBD adapter to read the fault lamp.", binding.tvNotSupport.text.toString())
    }
}
