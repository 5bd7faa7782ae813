package chart

import android.util.TypedValue
import app.util.AppHolder

/** A dimension in the given unit, in pixels of the app's display. */
fun applyDimension(unit: Int, value: Float): Float =
    TypedValue.applyDimension(unit, value, AppHolder.application.resources.displayMetrics)
