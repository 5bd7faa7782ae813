/*
 * Suspends while collecting the flow, handing each CommandResult in turn to CmdResultHandler.
 */
package dashboard

import command.CommandResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal suspend fun DashBoardFragment.CmdResultFlowCollector(flow: Flow<CommandResult>) {
    flow.collect {
        CmdResultHandler(it)
    }
}
