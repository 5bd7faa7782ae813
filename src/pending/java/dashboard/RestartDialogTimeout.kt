/*
 * Waits one minute, then restarts the connection unless YmHelper reports connected.
 */
package dashboard

import ads.YmHelper
import kotlinx.coroutines.delay

private suspend fun DashBoardFragment.RestartDialogTimeout(
) {
    delay(60_000L)
    if (YmHelper.isConnected()) return
    restartConnection()
}
