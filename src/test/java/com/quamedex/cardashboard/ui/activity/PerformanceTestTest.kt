/*
 * Runs the performance test screen against a stub adapter that setUp connects through YmHelper
 * before each test. accelerate steps the car's speed from standstill through 30 and 70 to 100.
 * After each change it waits until the screen shows the new speed, so every reading is handled
 * before the next. The top-speed tests step speeds the same way after switching mode. Results are
 * checked both on screen and in SettingsStore.
 */
package com.quamedex.cardashboard.ui.activity

import ads.SettingsStore
import ads.YmHelper
import android.os.Looper
import android.view.View
import com.quaralix.support.ymd.callback.YmBleListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ObdAdapter
import java.time.Duration

/** The 0–100 km/h run of the performance test, timed from the car's speed. */
@RunWith(RobolectricTestRunner::class)
class PerformanceTestTest {
    private val car = ObdAdapter.install(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        var connected = false
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        // Each test starts already connected, so the screen can read the speed as soon as it
        // opens.
        runUntil { connected }
    }

    /** The screen, closed after the test so that its collectors leave YmHelper's event flow. */
    private var controller: ActivityController<PerformanceTestActivity>? = null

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
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(1)
            check(System.currentTimeMillis() < deadline) { "the adapter got ${car.received.takeLast(4)}" }
        }
    }

    /** Starts a run from standstill, waits for GO and drives the car up to 100 km/h. */
    private fun accelerate(): com.quamedex.cardashboard.ui.activity.PerformanceTestActivity {
        val screen = Robolectric.buildActivity(PerformanceTestActivity::class.java).setup().also { controller = it }.get()
        val binding = screen.binding
        // A speed of 0 on screen is the standstill a run starts from.
        runUntil { binding.label12.text == "0" }
        binding.rightButton.performClick()
        // The bottom layer shows synchronously on the click, before any reading is handled.
        assertEquals(View.VISIBLE, binding.layerBottom.visibility)
        // Speeds change only after testing is set, so every reading from 30 up falls inside the
        // run.
        runUntil { screen.testing }
        for (speed in listOf(30, 70, 100)) {
            car.speed = speed
            runUntil { binding.label12.text == "$speed" }
        }
        // The top layer holds the result once the last reading has ended the run.
        runUntil { binding.layerTop.visibility == View.VISIBLE }
        return screen
    }

    @Test
    fun aRunFromStandstillTo100IsTimedAndKeptAsTheBest() {
        val binding = accelerate().binding
        // Nothing here sets a best before this run, so the positive time becomes the record. Both
        // places show it as the same string.
        val time = SettingsStore.getBestAccelerate()
        assertTrue(time > 0)
        assertEquals("$time", binding.label1.text)
        assertEquals("$time", binding.infoPanel.bestAccelerateValue.text)
        assertEquals(View.VISIBLE, binding.infoPanel.llTvBestAccelerate.visibility)
        assertEquals("New record!", binding.label2.text)
    }

    @Test
    fun aTopSpeedRunKeepsItsPeakAsTheRecord() {
        val screen = Robolectric.buildActivity(PerformanceTestActivity::class.java).setup().also { controller = it }.get()
        val binding = screen.binding
        runUntil { binding.label12.text == "0" }
        binding.infoPanel.layerMaxSpeed.performClick()
        binding.rightButton.performClick()
        runUntil { screen.testing }
        // the run ends when the car stops again
        for (speed in listOf(60, 130, 80, 0)) {
            car.speed = speed
            runUntil { binding.label12.text == "$speed" }
        }
        runUntil { binding.layerTop.visibility == View.VISIBLE }
        // The peak of 60, 130, 80 and 0 is 130; the later, lower readings do not replace it.
        assertEquals(130, SettingsStore.getMaxSpeed())
        assertEquals("130 km/h", binding.label1.text)
        assertEquals("130", binding.infoPanel.maxSpeedValue.text)
        assertEquals("New record!", binding.label2.text)
    }

    @Test
    fun aTopSpeedRunStoppedAtGoBeforeAnyReadingEndsWithoutARecord() {
        val screen = Robolectric.buildActivity(PerformanceTestActivity::class.java).setup().also { controller = it }.get()
        val binding = screen.binding
        runUntil { binding.label12.text == "0" }
        binding.infoPanel.layerMaxSpeed.performClick()
        binding.rightButton.performClick()
        runUntil { binding.label3.text == "GO!" }
        // stop is pressed as the timing starts, before the screen handles another reading
        val go = System.currentTimeMillis()
        // This loop sleeps without idling the main looper, so no queued main-thread work, such as
        // handling another reading, runs before the stop click. It fails after 5 s of wall-clock
        // time.
        while (!screen.testing) { Thread.sleep(1); check(System.currentTimeMillis() - go < 5_000) }
        binding.label20.performClick()
        assertEquals(View.VISIBLE, binding.layerMiddle.visibility)
        // -1 is what getMaxSpeed gives here when no peak was kept.
        assertEquals(-1, SettingsStore.getMaxSpeed())
    }

    @Test
    fun aSlowerRunLeavesTheBestAsItWas() {
        // A stored best of 0.01 beats this run's time. The best stays at 0.01 and the screen
        // reports no record.
        SettingsStore.setBestAccelerate(0.01f)
        val binding = accelerate().binding
        assertEquals(0.01f, SettingsStore.getBestAccelerate())
        assertEquals("No new record this time. Keep trying!", binding.label2.text)
    }
}
