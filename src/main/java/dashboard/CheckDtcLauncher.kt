/*
 * Runs one trouble-code check for the dashboard: it can first show the divider and search state,
 * then waits for the check and shows results only if the fragment is still active.
 */
package dashboard

import android.util.Log
import android.view.View
import app.ui.binding.PagerBinding2
import com.quamedex.cardashboard.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.checkDtcLauncher(
    fragment: DashBoardFragment,
    showProgress: Boolean
) {
    if (showProgress) {
        val activity = fragment.activity
        val binding: PagerBinding2?  = (activity as? MainActivity)?.binding as PagerBinding2?
        binding?.divider?.visibility = View.VISIBLE
        fragment.search()
    }

    // join suspends here until the codes are stored, so searchResult reads finished lists.
    launch { checkDtcCoroutine(fragment) }.join()
    if (fragment.isActive) {
        fragment.searchResult()
    } else {
        Log.d(fragment.logTag,  "checkDtc: checkDtc")
    }
}
