/*
 * Drives three settings screens purely by clicks. Each test checks what its screen shows and that
 * a click closes it. Only the video test needs the stub server: it serves an image file as the
 * advert, and finally stops the server even when an assertion fails.
 */
package com.quamedex.cardashboard.ui.activity

import android.view.View
import app.AppStart
import com.quamedex.cardashboard.R
import com.quamedex.cardashboard.ui.view.PhotoInstructionsActivity
import com.quamedex.cardashboard.ui.view.VedioInstructionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.StubServer
import java.io.File

/** The instruction screens of the settings: the photo tour, the video advert and the common problems. */
@RunWith(RobolectricTestRunner::class)
class InstructionScreensTest {

    @Test
    fun thePhotoTourWalksThroughItsSteps() {
        val screen = Robolectric.buildActivity(PhotoInstructionsActivity::class.java).setup().get()
        val panel = screen.binding.includedPanel
        assertEquals(View.VISIBLE, panel.labelOne.visibility)
        // Clicking the second, first, fifth and third buttons in this order ends on the step with
        // the fifth label and the point_to_test icon. The fourth button then finishes the screen.
        for (button in listOf(panel.secondButton, panel.firstButton, panel.fifthButton, panel.thirdButton)) {
            button.performClick()
        }
        assertEquals(View.VISIBLE, panel.labelFive.visibility)
        assertEquals(View.GONE, panel.labelFour.visibility)
        assertEquals(R.drawable.point_to_test, shadowOf(panel.iconImage.drawable).createdFromResId)
        panel.fourthButton.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theVideoScreenShowsItsAdvertAndATapCloses() {
        val app = RuntimeEnvironment.getApplication()
        // The file holds the raw bytes of a bundled drawable, so the screen has a real image to
        // decode.
        val image = File(app.cacheDir, "video.png").apply { writeBytes(app.resources.openRawResource(R.drawable.instructions_image).readBytes()) }
        val server = StubServer.start()
        try {
            server.setAdverts("OBD003", image.path)
            val screen = Robolectric.buildActivity(VedioInstructionsActivity::class.java).setup().get()
            // The image loads asynchronously; idleUntil returns whether the drawable appeared.
            assertTrue(AppStart.idleUntil { screen.binding.image.drawable != null })
            screen.binding.container.performClick()
            assertTrue(screen.isFinishing)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theCommonProblemsAreListedAndATapCloses() {
        val screen = Robolectric.buildActivity(CommonProblemActivity::class.java).setup().get()
        // The texts are read from every child of the layout in order, so texts[1] is its second
        // row.
        val texts = (0 until screen.binding.linearLayout.childCount).map { (screen.binding.linearLayout.getChildAt(it) as android.widget.TextView).text.toString() }
        assertEquals("The app does not find the adapter", texts[1])
        screen.binding.linearLayout.performClick()
        assertTrue(screen.isFinishing)
    }
}
