/*
 * Tests three dialogs from dialog2 over a bare BaseActivity subclass. The dialogs are a
 * SimpleDialog driven by a controller, an ImageBannerDialog whose image pager moves on by itself,
 * and a BindResultDialog that closes itself. The controllers' click handlers append to clicks, so
 * each test can check which buttons reached the controller and in what order. Main-looper time is
 * advanced explicitly with idle, which lets the banner's three-second steps be checked without
 * waiting in real time.
 */
package dialog2

import android.app.Dialog
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppStart
import app.base.BaseActivity
import com.quamedex.cardashboard.R
import dialog3.DialogUrlBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Declared here so that Robolectric has an activity of BaseActivity's kind to build.
     */
    class Screen : BaseActivity()

    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh activity
     * and an empty clicks list.
     */
    private val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
    private val clicks = mutableListOf<String>()

    /**
     * idle() runs only the tasks already due; idle(3) moves the fake clock forward three seconds
     * and runs what falls due in that time.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aSimpleDialogShowsItsControllersTextsAtItsSizeAndTheButtonsReachIt() {
        val dialog = SimpleDialog.create(object : SimpleDialogController {
            override fun getTitleTextRes() = R.string.bindResultTitle
            override fun getMessageTextRes() = R.string.bindResultMessage
            override fun getPositiveTextRes() = R.string.confirm
            override fun getNegativeTextRes() = R.string.cancel
            override fun createContentView(inflater: LayoutInflater, viewContainer: ViewGroup) = TextView(viewContainer.context)
            override fun onPositiveClick(btn: View, dialog: Dialog?) { clicks += "positive" }
            override fun onNegativeClick(btn: View, dialog: Dialog?) { clicks += "negative" }
        })
        dialog.showFromActivity(screen)
        idle()
        with(dialog.binding) {
            // The expected literals are the English texts of the controller's string resources.
            assertEquals("Bound", titleView.text.toString())
            assertEquals(screen.getString(R.string.bindResultMessage), subtitleView.text.toString())
            assertEquals("OK", rightButton.text.toString())
            assertEquals("Cancel", leftButton.text.toString())
            // The positive handler does not dismiss the dialog, so the left button can still be
            // clicked; clicks then shows each button calling its own handler, in click order.
            rightButton.performClick()
            leftButton.performClick()
        }
        assertEquals(listOf("positive", "negative"), clicks)
        val window = dialog.dialog!!.window!!.attributes
        /**
         * getDimension returns pixels as a float, so it is rounded to compare with the window's
         * integer size.
         */
        assertEquals(screen.resources.getDimension(R.dimen.dialog_width).roundToInt(), window.width)
        assertEquals(screen.resources.getDimension(R.dimen.dialog_height).roundToInt(), window.height)
    }

    @Test
    fun theBannerShowsTheImagesMovesOnEveryThreeSecondsAndItsButtonReachesTheController() {
        // Two copies of a bundled drawable, written to the cache, serve as image files whose paths
        // the banner loads.
        val images = listOf("a.png", "b.png").map { name ->
            File(screen.cacheDir, name).apply { writeBytes(screen.resources.openRawResource(R.drawable.check_pass_icon).readBytes()) }.path
        }
        val dialog = ImageBannerDialog.createDialog(object : ImageBannerDialog.ImageDialogController {
            override val dialogConfig = DialogUrlBean(images, "Buy an OBD adapter", "It plugs in under the dashboard")
            override fun getPositiveTextRes() = R.string.confirm
            override fun onPositiveClick(btn: View, dialog: Dialog?) {
                clicks += "positive"
                dialog?.dismiss()
            }
        })
        dialog.showFromActivity(screen)
        idle()
        assertEquals("It plugs in under the dashboard", dialog.binding.subtitleView.text.toString())
        val pager = dialog.binding.container.findViewById<ViewPager2>(R.id.pagerView)
        // Re-reads the first page each time it is called: ViewPager2's child 0 is its inner
        // RecyclerView, and that view may have no child until layout happens.
        val page = { (pager.getChildAt(0) as RecyclerView).getChildAt(0) as ImageView? }
        // Waits until the image has been loaded into the first page.
        assertTrue(AppStart.idleUntil { page()?.drawable != null })
        assertEquals(0, pager.currentItem)
        // Each three-second step moves the pager by one; it reaches position 2 with only two
        // images, so the pager has more positions than images.
        idle(3)
        assertEquals(1, pager.currentItem)
        idle(3)
        assertEquals(2, pager.currentItem)
        // This positive handler dismisses the dialog itself, which leaves the fragment's dialog
        // null.
        dialog.binding.rightButton.performClick()
        idle()
        assertEquals(listOf("positive"), clicks)
        assertNull(dialog.dialog)
        // the closed banner scrolls no further
        idle(6)
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun theBindResultClosesItselfAfterTwoSeconds() {
        // A plain Dialog shown directly, not through a fragment manager.
        val dialog = BindResultDialog(screen, R.string.bindResultTitle, R.string.bindResultMessage)
        val opened = System.currentTimeMillis()
        dialog.show()
        assertEquals("Bound", dialog.binding.fifthText.text.toString())
        // The expected width is 138dp, converted to pixels by the dialog's own dpToPx.
        assertEquals(dialog.dpToPx(138f).toInt(), dialog.window!!.attributes.width)
        assertTrue(dialog.isShowing)
        assertTrue(AppStart.idleUntil { !dialog.isShowing })
        // At least 2000ms of wall-clock time has passed, so the close waits on real time and not
        // only on the looper's fake clock.
        assertTrue(System.currentTimeMillis() - opened >= 2000)
    }
}
