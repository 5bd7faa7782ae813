package callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * What the GATT layer reports to the BLE support class.
 */
public interface ConnectionListener {
    void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * state is a BluetoothProfile state, or an error code when the link failed.
     */
    void onConnectionStateChanged(BluetoothDevice device, int state);

    void onNotificationEnabled(BluetoothGatt gatt);

    void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value);

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);
}
