package app.gauge

import android.graphics.Path

/**
 * A gauge drawn inside an outline; the outline is also its touch area.
 */
interface ScreenElement {
    fun getPath(): Path
}
