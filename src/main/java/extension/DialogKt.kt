package extension

import android.view.ViewGroup

/** True when neither text is given. */
fun bothTextsMissing(first: CharSequence?, second: CharSequence?): Boolean = first == null && second == null

/** True when exactly one of the two texts is given. */
fun oneTextMissing(first: CharSequence?, second: CharSequence?): Boolean = (first == null) != (second == null)

/** Layout params for a dialog's content view that brings none: it fills the dialog's container. */
fun defaultLayoutParams(): ViewGroup.LayoutParams =
    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
