/*
 * A TextWatcher refreshes the end drawable after each edit, and the init call sets it for the
 * starting text. onTouchEvent treats a finger lift in the icon's area at the end as a tap on the
 * button and consumes it.
 */
package com.quamedex.cardashboard.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit field with a clear button at its end, shown while it holds text; a tap on the button
 * empties the field.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val icon = if (text.isNullOrEmpty()) null else clearIcon
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 of the relative drawables is the end slot that updateClearIcon fills; it is null
        // while the field is empty.
        val icon = compoundDrawablesRelative[2]
        // x is measured from the view's left edge; with width 200, paddingEnd 16 and a 48-pixel
        // icon, a lift at x 136 or more clears the text.
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingEnd - icon.intrinsicWidth
        ) {
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
