/*
 * Replaces the default smooth scroll with a LinearSmoothScroller that aligns the target to the
 * start when scrolling forward and to the end when scrolling back.
 */
package com.quamedex.cardashboard.ui.view.rv

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

class SmoothLinearLayoutManager @JvmOverloads constructor(
    private val context: Context,
    orientation: Int = LinearLayoutManager.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(view: RecyclerView?, state: RecyclerView.State?, position: Int) {
        super.smoothScrollToPosition(view, state, position)
        val scroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun getVerticalSnapPreference(): Int {
                // With item 5 first visible, a target of 12 snaps to the start edge, while a
                // target of 3 or 5 snaps to the end edge.
                return if (position > findFirstVisibleItemPosition()) {
                    findLastVisibleItemPosition()
                    SNAP_TO_START
                } else {
                    SNAP_TO_END
                }
            }
        }

        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
