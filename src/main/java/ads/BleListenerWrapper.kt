/*
 * Wraps an optional YmBleListener so each Bluetooth connection event first updates YmHelper's
 * connection state, then forwards to the wrapped listener, then publishes true or false to
 * connectedStateFlow.
 */
package ads

import com.quaralix.support.ymd.callback.YmBleListener
import com.tencent.mars.xlog.DFLog

class BleListenerWrapper(private val listener: YmBleListener?) : YmBleListener {
    override fun bleNotTurnOn() {
        DFLog.d("YmHelper", "bleNotTurnOn")
        // A missing Bluetooth adapter gets its own state, while a failed connection maps to
        // DisconnectedState.
        YmHelper.updateState(YmHelper.ConnectionState.BleNotTurnOnState)
        listener?.bleNotTurnOn()
        YmHelper.connectedStateFlow.value = false
    }

    override fun onDeviceConnectFailed() {
        DFLog.d("YmHelper", "onDeviceConnectFailed")
        YmHelper.updateState(YmHelper.ConnectionState.DisconnectedState)
        listener?.onDeviceConnectFailed()
        YmHelper.connectedStateFlow.value = false
    }

    override fun onDeviceConnected() {
        DFLog.d("YmHelper", "onDeviceConnected")
        YmHelper.updateState(YmHelper.ConnectionState.ConnectedState)
        listener?.onDeviceConnected()
        YmHelper.connectedStateFlow.value = true
    }
}
