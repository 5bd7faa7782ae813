/*
 * Runs each detection screen against ObdAdapter, which setup installs after clearing YmHelper's
 * command list. A test connects YmHelper, opens a screen through a controller kept in screens,
 * taps through its steps and confirm dialogs while run advances screen time, then reads the result
 * views. Teardown closes every opened screen, disconnects YmHelper, resets its state and commands,
 * and idles the looper. Two tests skip the connection: one sets voltages on the screen directly to
 * find the band edges, the other shows StubServer's advert when no adapter is connected.
 */
package com.quamedex.cardashboard.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import ads.YmHelper
import androidx.fragment.app.FragmentActivity
import com.quaralix.support.ymd.callback.YmBleListener
import dialog2.ConfirmDialog
import dialog2.SimpleDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import app.AppStart
import stub.ObdAdapter
import stub.StubServer
import java.time.Duration

/**
 * Each detection screen run as a driver does, against the adapter stand-in: the screen reads the
 * car, the driver steps through it and the result shows what the car reported.
 */
@RunWith(RobolectricTestRunner::class)
class DetectionScreensTest {
    private lateinit var car: ObdAdapter
    /**
     * Every controller opened, so tearDown can take each through pause, stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        YmHelper.commandList = emptyList()
        car = ObdAdapter.install(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        screens.forEach { it.pause().stop().destroy() }
        YmHelper.ymSupport.disconnect()
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
        YmHelper.commandList = emptyList()
        // the closed screens' collectors leave the event flow only once their cancellation has run
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Screen time passes in steps of 20 ms, with the adapter's I/O threads let run in between. */
    private fun run(seconds: Int, done: () -> Boolean = { false }) {
        // 50 steps of 20 ms make a second, e.g. run(15) is at most 750 steps; done is checked
        // before each step, so a condition already true uses no time.
        repeat(seconds * 50) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(1)
        }
    }

    private fun connect() {
        var connected = false
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        run(15) { connected }
    }

    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type).also { screens += it }.setup().get()

    private fun click(view: View, seconds: Int = 1) {
        view.performClick()
        run(seconds)
    }

    /**
     * The latest dialog must be a ConfirmDialog, or the cast throws.
     */
    private fun confirm(seconds: Int = 1) = click((ShadowDialog.getLatestDialog() as ConfirmDialog).binding.confirmButton, seconds)

    /**
     * The last SimpleDialog fragment is the one added most recently; last throws
     * NoSuchElementException when there is none.
     */
    private fun FragmentActivity.tipDialog() = supportFragmentManager.fragments.filterIsInstance<SimpleDialog>().last()

    private val TextView.shown get() = text.toString()

    @Test
    fun theBatteryCheckShowsTheVoltageAtRestAndItsVerdict() {
        car.voltage = 12.5
        connect()
        val screen = open(StaticVoltageDetectionActivity::class.java)
        run(1)
        click(screen.binding.tvStart, 15)
        assertEquals(View.VISIBLE, screen.binding.tvResultTitle.visibility)
        // The adapter's 12.5 is shown with one decimal and a V.
        assertEquals("12.5V", screen.binding.tvVoltage.shown)
        assertEquals(screen.getString(com.quamedex.cardashboard.R.string.voltageGoodTitle), screen.binding.tvResultTitle.shown)
    }

    @Test
    fun theBatteryBandsSplitAt11Point8And12Point8() {
        val screen = open(StaticVoltageDetectionActivity::class.java)
        // Values show with one decimal, so 11.79 and 11.8 both read 11.8V yet fall in different
        // bands: failing below 11.8, low from it, full at 12.8 and too high above it.
        val bands = listOf(11.79, 11.8, 12.39, 12.8, 12.81).map {
            screen.updateVoltageDisplay(it)
            screen.binding.tvVoltage.shown + " " + screen.binding.tvResultTitle.shown
        }
        assertEquals(listOf("11.8V Battery failing", "11.8V Battery low", "12.4V Battery half charged",
            "12.8V Battery full", "12.8V Voltage too high"), bands)
    }

    @Test
    fun theStartCheckShowsHowFarTheBatteryDropsWhileTheEngineCranks() {
        car.rpm = 0
        car.voltage = 11.0
        connect()
        val screen = open(StartVoltageDetectionActivity::class.java)
        run(2)
        // The engine stays at 0 rpm through these steps, so the screen asks for a restart; rpm
        // goes to 800 only after the second tap on textView10.
        click(screen.binding.textView9)
        click(screen.binding.textView10)
        confirm()
        assertEquals(screen.getString(com.quamedex.cardashboard.R.string.restartFlameTitle), screen.binding.textView3.shown)
        click(screen.binding.textView10)
        car.rpm = 800
        confirm(12)
        assertEquals(View.VISIBLE, screen.binding.textView7.visibility)
        // With the adapter at 11.0 V the screen reports 8.8V for the crank and rates it Low.
        assertEquals("8.8V", screen.binding.textView13.shown)
        assertEquals("Low", screen.binding.textView7.shown)
    }

    @Test
    fun theChargingCheckShowsTheAlternatorsVoltageOnceTheEngineRuns() {
        car.rpm = 0
        car.voltage = 12.4
        connect()
        val screen = open(ChargingVoltageDetectionActivity::class.java)
        run(1)
        click(screen.binding.textNinth, 4)
        assertEquals(View.VISIBLE, screen.binding.textTenth.visibility)
        // Voltage and rpm are raised together after the first step, and the next button is
        // expected within three seconds.
        car.voltage = 14.1
        car.rpm = 2000
        run(3)
        assertEquals(View.VISIBLE, screen.binding.textEleventh.visibility)
        click(screen.binding.textEleventh, 12)
        assertEquals(View.VISIBLE, screen.binding.textSixth.visibility)
        assertEquals("14.1V", screen.binding.textFourteenth.shown)
        assertEquals("Normal", screen.binding.textSixth.shown)
    }

    @Test
    fun theAirFlowCheckShowsTheFlowAtIdle() {
        car.rpm = 1400
        connect()
        val screen = open(AirFlowDetectionActivity::class.java)
        run(1)
        click(screen.binding.textEight, 4)
        click(screen.binding.textNine)
        confirm(12)
        // With rpm at 1400 the screen shows a flow of 9.12 g/s and judges it normal.
        assertEquals("Air flow: 9.12g/s", screen.binding.textTwelve.shown)
        assertEquals("Air flow normal", screen.binding.textSix.shown)
    }

    @Test
    fun theFuelTrimCheckShowsBothTrimsAndJudgesByTheLongOne() {
        car.shortFuelTrim = -12.0
        car.longFuelTrim = 20.0
        connect()
        val screen = open(FuelTrimDetectionActivity::class.java)
        run(1)
        click(screen.binding.textTenth, 4)
        click(screen.binding.textEleventh)
        confirm(12)
        // The shown trims differ from the set ones, -12.0 showing -11.70% and 20.0 showing 20.30%,
        // and the verdict is expected to follow the long trim.
        assertEquals("-11.70%", screen.binding.textFifth.shown)
        assertEquals("20.30%", screen.binding.textFourth.shown)
        assertEquals("Mixture was lean, now rich", screen.binding.textEighth.shown)
    }

    @Test
    fun theThrottleCheckFollowsTheThrottlePosition() {
        car.throttle = 24.0
        connect()
        val screen = open(ThrottleDetectionActivity::class.java)
        run(2)
        click(screen.binding.btnStart, 2)
        click(screen.binding.btnHelp)
        // The help tap opens a SimpleDialog fragment; its right button lets the check run for 12
        // s.
        click(screen.tipDialog().binding.rightButton, 12)
        assertEquals("23.9%", screen.binding.tvValue.shown)
        // The pointer turns 4.5 degrees per percent from -135, e.g. 23.9% gives -27.45.
        assertEquals(-135f + 23.9f * 4.5f, screen.binding.ivPointer.rotation, 0.01f)
        assertEquals("Abnormal", screen.binding.tvResultTitle.shown)
        assertEquals(screen.getString(com.quamedex.cardashboard.R.string.throttle_slightly_high_desc), screen.binding.tvResultDesc.shown)
    }

    @Test
    fun withoutAnAdapterTheScreenShowsTheBuyObdAdvertWithTheConnectionGuide() {
        val server = StubServer.start()
        try {
            server.setAdverts("OBD001", "https://img.example/obd.png")
            val screen = open(StaticVoltageDetectionActivity::class.java)
            screen.binding.tvStart.performClick()
            // No connection was made, so tapping start is expected to add adDialog; its right
            // button then starts LinkInstructionsActivity.
            assertEquals(true, AppStart.idleUntil { screen.adDialog?.isAdded == true })
            val advert = screen.adDialog!!.binding
            assertEquals(screen.getString(com.quamedex.cardashboard.R.string.buyObdSubtitle), advert.subtitleView.text.toString())
            advert.rightButton.performClick()
            assertEquals(LinkInstructionsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        } finally {
            server.stop()
        }
    }
}
