package bluetooth

import androidx.fragment.app.Fragment
import app.util.ToastUtils
import resources.AppResources2

/**
 * Tells the user that Bluetooth is off while the page asks the system to turn it on.
 */
object BluetoothTip {
    fun show(fragment: Fragment) = ToastUtils.show(AppResources2.Strings.bluetoothOffTip, true)
}
