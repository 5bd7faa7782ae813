package com.quamedex.cardashboard.ui.activity

import ads.InstrumentHelper
import ads.YmHelper
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.children
import app.ui.binding.DualTextBinding
import com.google.gson.Gson
import com.quaralix.support.ymd.callback.YmBleListener
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ObdAdapter
import java.time.Duration

/** The freeze frame screen lists the engine values the car stored with its trouble code. */
@RunWith(RobolectricTestRunner::class)
class FreezeFrameTest {
    private val car = ObdAdapter.install(RuntimeEnvironment.getApplication())

    /** The screen, closed after the test so that its collectors leave YmHelper's event flow. */
    private var controller: ActivityController<FreezeFrameActivity>? = null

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

    @Test
    fun theStoredFrameIsListed() {
        car.rpm = 2500
        car.speed = 72
        car.coolant = 95
        car.setStoredCodes("P0300")
        car.rpm = 800
        car.speed = 0
        var connected = false
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        runUntil { connected }
        // the dashboard hands the screen its instruments
        val intent = Intent(RuntimeEnvironment.getApplication(), FreezeFrameActivity::class.java)
            .putExtra("data", Gson().toJson(InstrumentHelper.cachedInstruments))
        val binding = Robolectric.buildActivity(FreezeFrameActivity::class.java, intent).setup().also { controller = it }.get().binding
        // the rows on screen, each the instrument's name over its value in the frame
        val rows = { binding.recyclerView.children.map { DualTextBinding.bind(it) }.associate { it.firstText.text.toString() to it.secondText.text.toString() } }
        val frame = mapOf("Engine speed" to "2500rpm", "Vehicle speed" to "72km/h", "Engine coolant temperature" to "95°C")
        runUntil { binding.groupThird.visibility == View.VISIBLE && rows().filterKeys { it in frame } == frame }
    }
}
