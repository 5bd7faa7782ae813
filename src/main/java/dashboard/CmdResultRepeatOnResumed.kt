/*
 * Collects the flow into the fragment only while this owner is RESUMED, cancelling below that
 * state and restarting on each resume.
 */
package dashboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import command.CommandResult
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.CmdResultRepeatOnResumed(flow: Flow<CommandResult>, fragment: DashBoardFragment) {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        fragment.CmdResultFlowCollector(flow)
    }
}
