package navigation

/**
 * Switches the fragment shown in a container among a fixed set of tabs.
 */
interface FragmentNavigator {
    fun switchTab(position: Int)

    /** Told the position of the tab that has just been opened. */
    fun interface OnTabChangedListener {
        fun onTabChanged(position: Int)
    }
}
