/*
 * Tests NewSettingActivity on a 1024x600dp screen, where a list of tab rows on the left switches
 * the fragment shown in settingContainer on the right. openTab taps a row and returns the one
 * visible fragment there, and selectedRows finds the marked rows by their background. The tests
 * cover tab switching and marking, the activities the instruction rows start, the service advert
 * from a stub server, and the About tab's version check and agreement links. The activity is built
 * with the test instance, before any test body runs.
 */
package settings

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.AppStart
import app.upgrade.DefaultUpgradeFilter
import com.quamedex.cardashboard.R
import com.quamedex.cardashboard.ui.activity.CommonProblemActivity
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import com.quamedex.cardashboard.ui.setting.NewSettingActivity
import com.quamedex.cardashboard.ui.view.PhotoInstructionsActivity
import com.quamedex.cardashboard.ui.view.VedioInstructionsActivity
import dialog2.SimpleDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp")
class SettingsTest {
    /**
     * The application, whose cache directory holds advert images and whose shadow records the
     * activities that were started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null unless a test starts a stub server, so tearDown stops a server only when one was
     * started.
     */
    private var server: StubServer? = null
    /**
     * Built as a field when the test instance is created, so the activity's creation runs before
     * the test body starts any stub server.
     */
    private val screen = Robolectric.buildActivity(NewSettingActivity::class.java).setup().get()

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Runs all tasks that are already due, without moving the fake clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the tab's row in the list on the left and gives the fragment shown on the right. */
    private fun openTab(position: Int): Fragment {
        // Idles first, so the list rows are laid out before getChildAt is called.
        idle()
        screen.binding.list.getChildAt(position).performClick()
        idle()
        // single fails if the container shows no fragment or more than one, so each call also
        // checks that the other tabs are hidden.
        return screen.supportFragmentManager.fragments.single { it.id == R.id.settingContainer && !it.isHidden }
    }

    /**
     * A row counts as marked when it has any background, so every unmarked row must have none.
     */
    private fun selectedRows() = (0 until screen.binding.list.childCount).filter { screen.binding.list.getChildAt(it).background != null }

    @Test
    fun eachTabRowShowsItsFragmentAndIsMarked() {
        idle()
        // On start, the first tab's fragment is the one shown.
        assertTrue(screen.supportFragmentManager.fragments.single { it.id == R.id.settingContainer && !it.isHidden } is InstructionsFragment)
        assertEquals(listOf("Instructions", "Display", "Service", "About"),
            (0 until 4).map { screen.binding.list.getChildAt(it).findViewById<TextView>(R.id.function_name).text.toString() })
        // Only the first row is marked on start.
        assertEquals(listOf(0), selectedRows())
        // Kept so that the return to the first tab can be checked for being the same instance.
        val instructions = screen.supportFragmentManager.findFragmentById(R.id.settingContainer)
        assertTrue(openTab(1) is DisplayFragment)
        assertTrue(openTab(2) is ServiceFragment)
        assertTrue(openTab(3) is AboutFragment)
        // After the tab switches, only the row last tapped is marked.
        assertEquals(listOf(3), selectedRows())
        // The same instance comes back, so switching tabs hides and shows fragments rather than
        // creating new ones.
        assertTrue(openTab(0) === instructions)
        assertEquals(listOf(0), selectedRows())
    }

    @Test
    fun theInstructionRowsOpenTheirScreens() {
        val rows = openTab(0) as InstructionsFragment
        // nextStartedActivity is read right after each click, so each entry belongs to its own
        // row.
        val started = listOf(rows.binding.firstRow, rows.binding.secondRow, rows.binding.thirdRow, rows.binding.fourthRow).map { row ->
            row.performClick()
            shadowOf(app).nextStartedActivity
        }
        assertEquals(listOf(CommonProblemActivity::class.java, LinkInstructionsActivity::class.java,
            PhotoInstructionsActivity::class.java, VedioInstructionsActivity::class.java).map { it.name },
            started.map { it.component!!.className })
        for (intent in started) {
            // Each intent is run through a full lifecycle, so every target activity accepts the
            // intent it was given without finishing at once.
            val opened = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
            assertFalse(opened.isFinishing)
        }
    }

    @Test
    fun theServiceTabShowsTheServiceAdvert() {
        // A bundled drawable, written to a file in the cache, serves as the advert image.
        val image = File(app.cacheDir, "service.png").apply { writeBytes(app.resources.openRawResource(R.drawable.check_pass_icon).readBytes()) }
        // The stub server serves that file as the advert list for OBD002.
        server = StubServer.start().apply { setAdverts("OBD002", image.path) }
        val service = openTab(2) as ServiceFragment
        assertTrue(AppStart.idleUntil { service.binding.imageView.drawable != null })
        // The image view shows the very bitmap that the fragment keeps.
        assertEquals(service.bitmap, (service.binding.imageView.drawable as android.graphics.drawable.BitmapDrawable).bitmap)
    }

    @Test
    fun theAboutTabShowsTheVersionFindsANewerOneAndOpensTheAgreements() {
        // The stub server reports a newer version code with this description.
        server = StubServer.start().apply { newestVersionCode = 170; newestDescribe = "Faster gauges" }
        // shown is static, so it is reset in case an earlier test left it set.
        DefaultUpgradeFilter.shown = false
        val about = openTab(3) as AboutFragment
        // The installed version is shown as "V1.6.0", and the thumbnail stays hidden until a check
        // finds something newer.
        assertEquals("V1.6.0", about.binding.subtitle.text.toString())
        assertFalse(about.binding.thumbnail.isShown)

        about.binding.layerPrimary.performClick()
        // Tapping starts the check; a dialog then shows the server's description, and after it the
        // thumbnail appears.
        assertTrue(AppStart.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_version)?.text == "Faster gauges" })
        assertTrue(AppStart.idleUntil { about.binding.thumbnail.isShown })

        val footer = about.binding.footer
        // Pairs each ClickableSpan in the footer with the text it covers, in span order.
        val links = (footer.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() to it } }
        assertEquals(listOf("User Agreement", "Privacy Policy"), links.map { it.first })
        // Clicks the second link, the privacy one.
        links[1].second.onClick(footer)
        idle()
        // The link opens exactly one SimpleDialog fragment.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<SimpleDialog>().single()
        assertEquals("Privacy Policy", page.binding.rightButton.text.toString())
        // The first child of the dialog's container is a WebView, and the check is on the last
        // page it loaded.
        assertEquals("https://dash.portal.example/agreement/privacy.html", shadowOf(page.binding.container.getChildAt(0) as android.webkit.WebView).lastLoadedUrl)
    }
}
