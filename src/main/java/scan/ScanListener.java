/*
 * Told of scan start and stop, each device found, and a failed connection.
 */
package scan;

import android.bluetooth.BluetoothDevice;

import com.quaralix.support.ymd.entity.DeviceInfo;

public interface ScanListener {
    void onDeviceFound(DeviceInfo device);

    void onConnectFailed(BluetoothDevice device);

    void onScanStart();

    void onScanStop();
}
