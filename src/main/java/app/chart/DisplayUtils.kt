/*
 * Converts between dp and px using the display density from App.instance, which must be non-null
 * when any conversion runs.
 */
package app.chart

import android.graphics.Canvas
import com.quamedex.cardashboard.App

fun dpToPx(dp: Int): Float = dp * App.instance!!.resources.displayMetrics.density

fun dpToPx(dp: Float): Float = dp * App.instance!!.resources.displayMetrics.density

/**
 * toInt truncates, so 5 px at density 2 gives 2.
 */
fun pxToDp(px: Int): Int = (px / App.instance!!.resources.displayMetrics.density).toInt()

fun pxToDp(px: Float): Float = px / App.instance!!.resources.displayMetrics.density

// distinct JVM names so the extensions do not clash with the top-level overloads
@JvmName("intDpToPx")
fun Int.dpToPx(): Float = dpToPx(this)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Float = dpToPx(this)

/**
 * Restores the state saved before scope runs.
 */
fun Canvas.withCanvasSave(scope: Canvas.() -> Unit) {
    save()
    scope.invoke(this)
    restore()
}
