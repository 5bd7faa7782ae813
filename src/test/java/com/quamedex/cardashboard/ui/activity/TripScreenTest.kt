/*
 * Drives one trip analysis screen through two trips against a stub adapter. The test connects
 * through YmHelper, fills the fuel form, starts a trip and changes speed and fuel level. It reads
 * both the live values and the report. Then it goes back, waits for fuel polls before and after a
 * refill, and starts a second trip. Waits count samples in the screen's TripAnalysisViewModel.
 */
package com.quamedex.cardashboard.ui.activity

import ads.YmHelper
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.trip.TripAnalysisViewModel
import com.quaralix.support.ymd.callback.YmBleListener
import dialog2.FuelInfoDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ObdAdapter
import java.time.Duration

/** A trip on the trip analysis screen: car info, the running trip and its report. */
@RunWith(RobolectricTestRunner::class)
class TripScreenTest {
    private val car = ObdAdapter.install(RuntimeEnvironment.getApplication())

    /** The screen, closed after the test so that its collectors leave YmHelper's event flow. */
    private var controller: ActivityController<TripAnalysisActivity>? = null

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
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(1)
            check(System.currentTimeMillis() < deadline) { "the adapter got ${car.received.takeLast(4)}" }
        }
    }

    @Test
    fun theTripScreenShowsTheTripAndItsReportAndASecondTripStartsFromZero() {
        var connected = false
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        runUntil { connected }
        car.speed = 64
        car.fuelLevel = 80.0
        val screen = Robolectric.buildActivity(TripAnalysisActivity::class.java).setup().also { controller = it }.get()
        val binding = screen.binding
        runUntil { binding.tvSpeed.text == "64" }

        binding.tvSelectCar.performClick()
        // The click shows the fuel form at once, so the latest dialog is that form.
        val form = ShadowDialog.getLatestDialog() as FuelInfoDialog
        form.binding.fuelCapacityText.text = "50"
        form.binding.confirmButton.performClick()
        assertEquals(View.VISIBLE, binding.gpStart.visibility)
        // The capacity of 50 typed into the form shows as the decimal 50.0.
        assertEquals("50.0", binding.tvFuelCapacity.text.toString())

        binding.tvStart.performClick()
        assertEquals(View.VISIBLE, binding.gpEnd.visibility)
        // ViewModelProvider on the activity returns the view model the screen itself uses, so its
        // samples can be polled here.
        val trip = ViewModelProvider(screen)[TripAnalysisViewModel::class.java]
        // Three flow samples taken at 64 and 80.0 give the trip its starting readings before speed
        // and fuel change.
        runUntil { trip.flowSamples.size >= 3 }
        car.speed = 90
        car.fuelLevel = 60.0
        // The level falls from 80.0 to 60.0, a drop of 20 points, which shows live as 10.0 before
        // the report repeats it.
        runUntil { binding.tvMaxSpeed.text == "90" && binding.tvChangeFuelValue.text == "10.0" }
        // a trip longer than the 5 s speed window
        runUntil { trip.speedSamples.last().first - trip.speedSamples.first().first > 5_500 }

        binding.tvViewReport.performClick()
        assertEquals(View.VISIBLE, binding.gpReport.visibility)
        assertEquals("90", binding.tvReportSpeedMax.text.toString())
        // 20 % of a 50 L tank
        assertEquals("10.0", binding.tvReportFuelTotal.text.toString())
        // the records replace the report
        binding.ivRecord.performClick()
        assertEquals(View.GONE, binding.gpReport.visibility)

        // back, the tank is filled while the start page shows, and a second trip starts from zero like the first
        binding.ivBack.performClick()
        // Notes how many requests the adapter has had, then waits for three more containing 2F.
        // This makes sure the start page has polled after that point.
        fun afterMoreFuelQueries() = car.received.size.let { seen -> runUntil { car.received.drop(seen).count { it.contains("2F") } >= 3 } }
        afterMoreFuelQueries()
        // Refilling between the two waits lets the start page read 100 before the second trip
        // starts.
        car.fuelLevel = 100.0
        afterMoreFuelQueries()
        binding.tvStart.performClick()
        runUntil { trip.speedSamples.size >= 6 && trip.flowSamples.size >= 6 }
        // With the level held at 100, the second trip shows 0.0 fuel and a distance of 0. The top
        // speed stays 90 because the car is still at 90.
        assertEquals("0.0", binding.tvChangeFuelValue.text.toString())
        binding.tvViewReport.performClick()
        assertEquals("0.0", binding.tvReportFuelTotal.text.toString())
        assertEquals("0", binding.tvReportDistance.text.toString())
        assertEquals("90", binding.tvReportSpeedMax.text.toString())
    }
}
