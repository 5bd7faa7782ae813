package listener

/**
 * Told by the live data list (DragDropSwipeRecyclerView.setScrollListener) how its rows move.
 */
interface ScrollListener {
    enum class ScrollDirection { UP, DOWN, LEFT, RIGHT }

    enum class ScrollState { SCROLLING, IDLE }

    /** [position] is the distance moved, in pixels, in [scrollDirection]. */
    fun onScrolled(scrollDirection: ScrollDirection, position: Int)

    /** IDLE once the list has stopped, SCROLLING while it is dragged or settles. */
    fun onScrollStateChanged(scrollState: ScrollState)
}
