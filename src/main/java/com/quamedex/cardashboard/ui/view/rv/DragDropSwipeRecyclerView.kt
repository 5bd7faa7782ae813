package com.quamedex.cardashboard.ui.view.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import listener.ScrollListener

/**
 * The RecyclerView of the trouble code and live data lists.
 */
class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /** Rows per column and columns per row of a grid list; 0 lets the rows keep their own size. */
    private var numOfRowsPerColumnInGridList = 0
    private var numOfColumnsPerRowInGridList = 0

    fun setNumOfRowsPerColumnInGridList(rows: Int) {
        numOfRowsPerColumnInGridList = rows
    }

    fun setNumOfColumnsPerRowInGridList(columns: Int) {
        numOfColumnsPerRowInGridList = columns
    }

    /** Tells [listener] each move with its direction and distance, and when the list starts and stops. */
    fun setScrollListener(listener: ScrollListener) {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                listener.onScrollStateChanged(
                    if (newState == SCROLL_STATE_IDLE) ScrollListener.ScrollState.IDLE else ScrollListener.ScrollState.SCROLLING
                )
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                when {
                    dy > 0 -> listener.onScrolled(ScrollListener.ScrollDirection.DOWN, dy)
                    dy < 0 -> listener.onScrolled(ScrollListener.ScrollDirection.UP, -dy)
                    dx > 0 -> listener.onScrolled(ScrollListener.ScrollDirection.RIGHT, dx)
                    dx < 0 -> listener.onScrolled(ScrollListener.ScrollDirection.LEFT, -dx)
                }
            }
        })
    }
}
