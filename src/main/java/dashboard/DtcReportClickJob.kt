/*
 * Runs checkDtcLauncher(this, false) in a scope that waits for its children.
 */
package dashboard

import kotlinx.coroutines.coroutineScope

internal suspend fun DashBoardFragment.DtcReportClickJob() {
    coroutineScope { checkDtcLauncher(this@DtcReportClickJob, false) }
}
