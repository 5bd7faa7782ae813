package tab

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import fragment.ktx.commitAdd
import fragment.ktx.commitHide
import fragment.ktx.commitShow
import navigation.FragmentNavigator

/**
 * Shows one tab's fragment at a time in [containerId]. A tab's fragment is built by its factory the
 * first time the tab opens and is then hidden and shown again, keeping its state.
 */
class TabHelper(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val factories: List<() -> Fragment>,
    private val listener: FragmentNavigator.OnTabChangedListener? = null,
) : FragmentNavigator {

    /** Opens the first tab, or after a restart the tab whose fragment the manager brought back shown. */
    fun initialize(savedInstanceState: Bundle?) {
        val restored = savedInstanceState?.let {
            factories.indices.firstOrNull { fragmentManager.findFragmentByTag(tagOf(it))?.isHidden == false }
        }
        switchTab(restored ?: 0)
    }

    override fun switchTab(position: Int) {
        // Earlier switches are applied first, so their fragments are found by tag.
        fragmentManager.executePendingTransactions()
        factories.indices.filter { it != position }.forEach { fragmentManager.commitHide(tagOf(it)) }
        if (fragmentManager.findFragmentByTag(tagOf(position)) == null) {
            fragmentManager.commitAdd(containerId, factories[position](), tagOf(position))
        } else {
            fragmentManager.commitShow(tagOf(position))
        }
        listener?.onTabChanged(position)
    }

    private fun tagOf(position: Int) = "tab$position"
}
