/*
 * Fragment base that asks the user to turn Bluetooth on through the system enable dialog and
 * passes the outcome to a callback the caller supplies. It also exposes YmHelper.ymSupport.
 */
package app.base

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import ads.YmHelper
import androidx.viewbinding.ViewBinding
import com.quaralix.support.ymd.YmSupport

/**
 * BLE相关的Fragment基类，提供蓝牙启用请求和YmSupport支持
 */
abstract class BleFragment<VB : ViewBinding> : BindingFragment<VB>() {

    fun getYmSupport(): YmSupport {
        return YmHelper.ymSupport
    }

    /**
     * Only the latest callback is kept. A second request before the first result replaces it, and
     * the callback is not cleared after it runs.
     */
    private var enableBleCallback: ((Boolean) -> Unit)? = null

    // 蓝牙启用Launcher
    private val enableBleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onEnableBleResult(result)
    }

    /**
     * 请求启用蓝牙
     */
    fun requestEnableBle(callback: ((Boolean) -> Unit)? = null) {
        enableBleCallback = callback
        // The launcher is registered in a field initializer, which meets the Activity Result API
        // rule that registration happens before the fragment is created.
        enableBleLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    // 处理蓝牙启用结果
    private fun onEnableBleResult(result: ActivityResult) {
        // Any result code other than RESULT_OK, including the user cancelling, reports false.
        val enabled = result.resultCode == Activity.RESULT_OK
        enableBleCallback?.invoke(enabled)
    }
}
