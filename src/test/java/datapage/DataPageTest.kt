/*
 * Tests the live data page under Robolectric in three ways. The first test connects a simulated
 * OBD adapter through the shared YmHelper link, opens DataPageFragment in a bare host activity,
 * and reads each visible row's name and value. The second test opens the page with no car
 * connected and expects the buy-OBD dialog, filled with adverts from a stub server. The third test
 * checks DataItemBean's out-of-range rule without any views. YmHelper keeps its state across
 * tests, so tearDown puts it back to disconnected, and the looper helpers keep the main thread
 * running while the link works on other threads.
 */
package datapage

import ads.YmHelper
import android.os.Looper
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppStart
import com.quamedex.cardashboard.R
import com.quamedex.cardashboard.common.model.ym.Instrument
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import com.quaralix.support.ymd.callback.YmBleListener
import dialog2.SimpleDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.ObdAdapter
import stub.StubServer
import java.io.File
import java.time.Duration

/** The live data page, opened in a host activity as the main pager opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h160dp")
class DataPageTest {
    /**
     * The Robolectric application, used to install the simulated adapter and as the owner of the
     * cache directory for advert images.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null unless a test starts a stub server, so tearDown stops a server only when one was
     * started.
     */
    private var server: StubServer? = null

    @After
    fun tearDown() {
        // YmHelper is a shared object, so the flag, the support link and the state are all reset;
        // the next test then starts from a disconnected car whatever this test left.
        server?.stop()
        YmHelper.connectedStateFlow.value = false
        YmHelper.ymSupport.disconnect()
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
    }

    private fun open(): DataPageFragment {
        // setup() takes the activity through create, start and resume, so the fragment gets its
        // views as soon as it is committed.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = DataPageFragment()
        // commitNow attaches the fragment synchronously, so its binding can be read as soon as
        // this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * Only rows that are laid out as child views appear in the map, so a row scrolled off the
     * 160dp-tall screen is absent; if two rows share a name, the later one wins.
     */
    private fun rows(page: DataPageFragment): Map<String, String> {
        val list = page.binding.recyclerView
        return (0 until list.childCount).associate { i ->
            val row = list.getChildAt(i)
            row.findViewById<TextView>(R.id.tvItemName).text.toString() to row.findViewById<TextView>(R.id.tvItemValue).text.toString()
        }
    }

    /**
     * Moves the paused main looper's fake clock forward by millis and runs every task that falls
     * due within that time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper, its clock going on, until [done] holds; the link's work runs on other threads. */
    private fun until(done: () -> Boolean): Boolean {
        // A 15-second wall-clock limit, so a value that never arrives makes the assertion fail
        // instead of hanging the test.
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each pass advances the fake clock by 20ms and then sleeps a real millisecond, so
            // background threads get time to post their results.
            idle(20)
            Thread.sleep(1)
        }
        // Checked once more after the loop, so the result is true exactly when the condition
        // holds, whether the loop ended by success or by the deadline.
        return done()
    }

    /**
     * Keeps the main looper running for the given wall-clock time instead of blocking it, so
     * posted work still happens during the wait.
     */
    private fun pause(millis: Long) {
        val end = System.currentTimeMillis() + millis
        until { System.currentTimeMillis() >= end }
    }

    @Test
    fun theCarsInstrumentsShowTheirLiveValuesReadAgainWhenScrollingStops() {
        // The simulated adapter answers engine-speed queries with whatever its rpm field holds
        // when asked.
        val car = ObdAdapter.install(app)
        car.rpm = 2500
        var connected = false
        // Only success is recorded; a failed connection leaves connected false, and until then
        // times out, failing the assertion.
        YmHelper.connect(object : YmBleListener {
            override fun bleNotTurnOn() {}
            override fun onDeviceConnectFailed() {}
            override fun onDeviceConnected() { connected = true }
        })
        assertTrue(until { connected })
        val page = open()
        // Waits for a full query round trip, which shows the value with its unit appended, as in
        // 2500 becoming "2500rpm".
        assertTrue(until { rows(page)["Engine speed"] == "2500rpm" })
        // The order is read from the adapter's data, not from the views, so rows below the visible
        // area are checked too.
        assertEquals(
            listOf("Vehicle speed", "Control module voltage", "Engine speed", "Engine coolant temperature", "Mass air flow rate",
                "Throttle position", "Fuel tank level", "Short term fuel trim, bank 1", "Long term fuel trim, bank 1",
                "Short term fuel trim, bank 2", "Long term fuel trim, bank 2"),
            page.binding.recyclerView.let { list -> (0 until list.adapter!!.itemCount).map { (list.adapter as DataItemAdapter).datas[it].data.name } }
        )
        assertFalse(page.binding.layout.isShown)

        // The finger holds the list: querying stops, so a new engine speed does not show.
        val list = page.binding.recyclerView
        val x = list.width / 2f
        // A down and then a move 20px upward, with no up, leave the gesture open for the whole
        // hold.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 120f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x, 100f, 0))
        // Gives querying time to stop before the car's value changes.
        pause(300)
        car.rpm = 3100
        pause(500)
        // Half a second after the change, the row still shows the old value, so no query reached
        // the adapter during the hold.
        assertEquals("2500rpm", rows(page)["Engine speed"])
        // The up at event time 900 ends the gesture, and the new value then arrives once querying
        // resumes.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, x, 100f, 0))
        assertTrue(until { rows(page)["Engine speed"] == "3100rpm" })
    }

    @Test
    fun withoutTheCarTheBuyObdBannerShowsTheServersAdvertsAndLeadsToTheInstructions() {
        val images = listOf("a.png", "b.png").map { name ->
            File(app.cacheDir, name).apply { writeBytes(app.resources.openRawResource(R.drawable.check_pass_icon).readBytes()) }.path
        }
        server = StubServer.start().apply { setAdverts("OBD001", *images.toTypedArray()) }
        val page = open()
        var dialog: SimpleDialog? = null
        assertTrue(AppStart.idleUntil {
            dialog = page.parentFragmentManager.findFragmentByTag(DataPageFragment.BUY_OBD_DIALOG_TAG) as SimpleDialog?
            dialog?.dialog?.isShowing == true
        })
        val content = dialog!!.binding.container
        assertEquals(2, content.findViewById<LinearLayout>(R.id.pagerListContainer).childCount)
        val pager = content.findViewById<ViewPager2>(R.id.pagerView)
        assertTrue(AppStart.idleUntil { ((pager.getChildAt(0) as RecyclerView).getChildAt(0) as ImageView?)?.drawable != null })
        assertEquals(app.getString(R.string.buyObdContent), dialog!!.binding.subtitleView.text.toString())

        dialog!!.binding.rightButton.performClick()
        assertTrue(AppStart.idleUntil { dialog!!.dialog == null })
        assertEquals(LinkInstructionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aValueIsOutOfRangeOnlyPastALimitItsInstrumentHas() {
        // Every bean uses limits 10 and 100; only the limit flags, onlyValue and the value change
        // from case to case.
        fun outOfRange(value: String?, lower: Boolean, upper: Boolean, onlyValue: Boolean = false) =
            DataItemBean(Instrument.Data(minValue = "10", maxValue = "100", hasLowerLimit = lower, hasUpperLimit = upper, onlyValue = onlyValue), value).isOutOfRange
        // With both limits, the bounds themselves are in range: 10 and 100 pass, while 9.9 and
        // 100.5 are out.
        assertEquals(listOf(false, false, true, true), listOf("10", "100", "9.9", "100.5").map { outOfRange(it, true, true) })
        // With only a lower limit, 9 is out, but 500 is not, because no upper limit applies.
        assertEquals(listOf(true, false), listOf("9", "500").map { outOfRange(it, true, false) })
        assertEquals(listOf(false, true), listOf("9", "101").map { outOfRange(it, false, true) })
        assertFalse(outOfRange("500", false, false))
        assertFalse(outOfRange("500", true, true, onlyValue = true))
        // Text that is not a number, like a null value, is never out of range.
        assertFalse(outOfRange("NO DATA", true, true))
        assertFalse(outOfRange(null, true, true))
    }
}
