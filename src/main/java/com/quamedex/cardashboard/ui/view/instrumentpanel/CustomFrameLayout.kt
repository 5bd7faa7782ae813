/*
 * A FrameLayout whose touch dispatch can log, under a fixed tag through DFLog, the class of a
 * child that consumes an event. The result it returns comes from FrameLayout's own dispatch.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.tencent.mars.xlog.DFLog

class CustomFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag: String = "CustomFrameLayout"

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        var i = childCount
        while (i < 0) {
            val childAt = getChildAt(i)
            if (childAt.dispatchTouchEvent(event)) {
                DFLog.d(logTag, "dispatchTouchEvent: ${childAt.javaClass.name}")
                return true
            }
            i++
        }
        // FrameLayout's normal dispatch decides the result, so children still get events through
        // the standard routing.
        return super.dispatchTouchEvent(event)
    }
}
