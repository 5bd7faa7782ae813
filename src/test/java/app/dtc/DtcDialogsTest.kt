/*
 * Exercises the trouble-code dialogs on a bare BaseActivity. NewDtcReportDialog is built from
 * lists of TroubleCodeBean made by TroubleCodeHelper, one list per code type, and the test checks
 * its count, code rows, nested description rows and the popup that explains a code's type. With no
 * codes it shows the no-fault text, hides the list and closes itself after a countdown.
 * DtcCheckDialog is run on the looper clock to show that it finishes between fourteen and sixteen
 * seconds, with the fault count in its first row.
 */
package app.dtc

import android.os.Looper
import android.view.View
import ads.SettingsStore
import ads.TroubleCodeHelper
import app.AppStart
import app.base.BaseActivity
import app.ui.binding.DragListBinding
import app.ui.binding.QuadTextBinding
import com.quamedex.cardashboard.R
import com.quamedex.cardashboard.bean.TroubleCodeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DtcDialogsTest {
    class Screen : BaseActivity()

    private val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

    /**
     * Gives every key the same type string; the cast to ArrayList throws ClassCastException if the
     * helper returns another kind of List.
     */
    private fun codes(type: String, vararg keys: String) =
        TroubleCodeHelper.buildTroubleCodes(keys.toList(), type) as ArrayList<TroubleCodeBean>

    @Test
    fun theReportListsTheCodesWithTheirDescriptionsAndExplainsAType() {
        /**
         * One type "03" code, one type "07" code and an empty third list, so the count shown below
         * is 1 + 1 = 2.
         */
        val dialog = NewDtcReportDialog(codes("03", "P0300"), codes("07", "P0420"), ArrayList(), screen)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2", dialog.binding.tvDtcCount.text.toString())
        val rows = dialog.binding.rvDtc
        assertEquals(2, rows.adapter!!.itemCount)
        val first = DragListBinding.bind(rows.getChildAt(0))
        assertEquals("Code P0300", first.firstText.text.toString())
        assertEquals("Stored", first.secondText.text.toString())
        /**
         * Each code row holds its own RecyclerView of description rows; the first gives the
         * description and its fourth text names the system.
         */
        val description = QuadTextBinding.bind(first.recyclerView.getChildAt(0))
        assertEquals("Random or multiple cylinder misfire detected", description.firstText.text.toString())
        assertEquals("System: Engine", description.fourthText.text.toString())

        /**
         * Tapping the "Stored" label opens a second dialog whose text is troubleType2Message.
         */
        first.secondText.performClick()
        val explanation = ShadowDialog.getLatestDialog()
        assertTrue(explanation.isShowing)
        assertEquals(screen.getString(R.string.troubleType2Message),
            explanation.findViewById<android.widget.TextView>(R.id.linearSecondText).text.toString())
    }

    @Test
    fun anEmptyReportCountsDownAndClosesItself() {
        val dialog = NewDtcReportDialog(ArrayList(), ArrayList(), ArrayList(), screen)
        val opened = System.currentTimeMillis()
        dialog.show()
        assertEquals(screen.getString(R.string.dtc_report_no_fault), dialog.binding.tvDtcResult.text.toString())
        assertEquals(View.GONE, dialog.binding.rvDtc.visibility)
        // idleUntil runs the looper on real time, so the countdown text must reach "Closing in 1
        // s" before the dialog closes, and closing takes at least three seconds of wall-clock
        // time.
        assertTrue(AppStart.idleUntil { dialog.binding.tvDtcNoErrTip.text.toString() == "Closing in 1 s" })
        assertTrue(AppStart.idleUntil { !dialog.isShowing })
        assertTrue(System.currentTimeMillis() - opened >= 3000)
    }

    @Test
    fun theCheckRunsItsListInFifteenSecondsAndEndsWithTheFaultCount() {
        val dialog = DtcCheckDialog(screen)
        var finished = false
        dialog.setCallback(object : DtcCheckDialog.FinishListener {
            override fun onFinish() { finished = true }
        })
        dialog.setFaultCount(3)
        dialog.show()
        assertTrue(SettingsStore.isShowDtc())
        // idleFor moves the looper clock without waiting: after 14 s the listener has not fired,
        // after 16 s it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertFalse(finished)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(finished)
        val rows = dialog.binding.linearContainer
        // The first of the 18 rows shows the fault count set before show, the next reads "Normal",
        // and the seek bar ends at 100.
        assertEquals(18, rows.childCount)
        assertEquals("3 faults found", rows.getChildAt(0).findViewById<android.widget.TextView>(R.id.statusText).text.toString())
        assertEquals("Normal", rows.getChildAt(1).findViewById<android.widget.TextView>(R.id.statusText).text.toString())
        assertEquals(100, dialog.binding.seekBar.progress)
    }
}
