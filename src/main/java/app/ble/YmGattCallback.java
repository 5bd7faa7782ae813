/*
 * Adapts BLE manager callbacks for one device to a ConnectionListener and finds the device's
 * custom service. discoverCustomService records the notify and write characteristic UUIDs in the
 * YmSupport singleton and enables notifications, and notified data then flows through
 * handleDataReceived to the listener as raw bytes. Once the notify characteristic reports ready,
 * an MTU of 200 is requested and the listener is told that notifications are on. Connection state
 * changes and connection errors both reach the listener through onConnectionStateChanged.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import callback.ConnectionListener;

import com.quaralix.support.ymd.YmSupport;
import com.quaralix.support.ymd.entity.OrderServices;

import java.util.List;

import no.nordicsemi.android.ble.data.Data;

import obd.HexUtil;

public final class YmGattCallback extends BleGattCallback {
    public final String tag = "YMOBD";
    public final ConnectionListener listener;


    public YmGattCallback(Context context, ConnectionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Logs the payload as hex and forwards the characteristic and its bytes; it is called from the
     * callback registered in enableNotification.
     */
    private void handleDataReceived(BluetoothGattCharacteristic characteristic, BluetoothDevice device, Data data) {
        byte[] bytes = data.getValue();
        Log.e(tag, "onDataReceived");
        Log.e(tag, "device to app : " + HexUtil.toHexString(bytes));
        listener.onDataReceived(characteristic, bytes);
    }

    @Override
    public void onDeviceConnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onConnectionChanged(@NonNull BluetoothDevice device, int state) {
        listener.onConnectionStateChanged(device, state);
    }

    @Override
    public void onDeviceReady(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnecting(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onConnectionError(@NonNull BluetoothDevice device, int error) {
        // The error code is passed in the argument used for the state, so the listener receives
        // both kinds of value through one method.
        listener.onConnectionStateChanged(device, error);
    }

    @Override
    public void onDeviceBonding(@NonNull BluetoothDevice device) {

    }

    @Override
    public void initializeDevice() {
        // Clears any listener previously set on the YmSupport singleton when the device is
        // initialized.
        YmSupport.getInstance().setListener(null);

    }

    @Override
    public void onWriteCharacteristicReady(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
        // Acts only for the characteristic recorded as notifyUuid by discoverCustomService; other
        // characteristics are ignored.
        if (ch.getUuid().equals(YmSupport.getInstance().notifyUuid)) {
            gatt.requestMtu(200);
            listener.onNotificationEnabled(gatt);
        }
    }

    @Override
    public void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
        listener.onCharacteristicWritten(characteristic, value);
    }

    @Override
    public boolean discoverCustomService(BluetoothGatt gatt) {
        BluetoothGattService customService = gatt.getService(OrderServices.SERVICE_CUSTOM.getUuid());
        // A missing service, or one whose type is not 0, returns false without reporting an error.
        if (customService != null && customService.getType() == 0) {
            List<BluetoothGattCharacteristic> characteristics = customService.getCharacteristics();
            if (characteristics != null && characteristics.size() > 0) {
                for (int i = 0; i < characteristics.size(); i++) {
                    BluetoothGattCharacteristic characteristic = characteristics.get(i);
                    // Properties must equal these values exactly: 16 or 18, which the comments
                    // mark as notify, and 8, marked as write. A characteristic with any other
                    // combination is skipped, and a later match overwrites an earlier UUID.
                    if (characteristic.getProperties() == 16 || characteristic.getProperties() == 18) {
                        //通知
                        YmSupport.getInstance().notifyUuid = characteristic.getUuid();
                    } else if (characteristic.getProperties() == 8) {
                        //写
                        YmSupport.getInstance().writeUuid = characteristic.getUuid();
                    }
                }
                // Both UUIDs are needed; only then are notifications enqueued and true returned,
                // otherwise the error goes to YmSupport.onConnectError.
                if (YmSupport.getInstance().notifyUuid != null && YmSupport.getInstance().writeUuid != null) {
                    BluetoothGattCharacteristic charNotify = customService.getCharacteristic(YmSupport.getInstance().notifyUuid);
                    enableNotification(charNotify);
                    return true;
                } else {
                    YmSupport.getInstance().onConnectError("未找到正确的服务或特征值");
                    Log.e(tag, "未找到正确的服务或特征值0000000");
                }

            } else {
                Log.e(tag, "未找到正确的服务或特征值");
                YmSupport.getInstance().onConnectError("未找到正确的服务或特征值");
            }
        }
        return false;
    }

    @Override
    public void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, byte[] value) {
        listener.onCharacteristicChanged(characteristic, value);
    }

    public final void enableNotification(BluetoothGattCharacteristic notifyCha) {
        // The notification callback is registered before the enable request is queued, so data
        // sent right after enabling already has a handler.
        setNotificationCallback(notifyCha).with((device, data) -> handleDataReceived(notifyCha, device, data));
        enableNotifications(notifyCha).enqueue();
    }

}
