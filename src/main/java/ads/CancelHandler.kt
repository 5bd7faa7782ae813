/*
 * Registered on a pending command send, it passes CommandingState and PausedState to YmHelper's
 * compare-and-set when that send is cancelled.
 */
package ads

import com.tencent.mars.xlog.DFLog

class CancelHandler : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        DFLog.d("YmHelper", "continuation.invokeOnCancellation")
        YmHelper.compareAndSetStateValue(YmHelper.ConnectionState.CommandingState, YmHelper.ConnectionState.PausedState)
    }
}
