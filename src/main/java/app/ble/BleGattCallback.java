package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

/**
 * A Nordic BleManager that turns its callbacks into plain hooks: the required-service check,
 * initialisation, connection changes, a finished notification enable and a finished write.
 */
public abstract class BleGattCallback extends BleManager implements ConnectionObserver {
    private BluetoothGatt gatt;

    public BleGattCallback(Context context) {
        super(context);
        setConnectionObserver(this);
        setBondingObserver(new BondingObserver() {
            @Override
            public void onBondingRequired(BluetoothDevice device) {
                onDeviceBonding(device);
            }

            @Override
            public void onBonded(BluetoothDevice device) {
            }

            @Override
            public void onBondingFailed(BluetoothDevice device) {
            }
        });
    }

    /**
     * state is BluetoothProfile.STATE_CONNECTED or STATE_DISCONNECTED.
     */
    public abstract void onConnectionChanged(BluetoothDevice device, int state);

    /**
     * error is one of ConnectionObserver's REASON_ codes.
     */
    public abstract void onConnectionError(BluetoothDevice device, int error);

    public abstract void onDeviceBonding(BluetoothDevice device);

    public abstract void initializeDevice();

    /**
     * Called when notifications of ch are enabled.
     */
    public abstract void onWriteCharacteristicReady(BluetoothGatt gatt, BluetoothGattCharacteristic ch);

    public abstract void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * Finds the service the app needs; false makes the manager disconnect.
     */
    public abstract boolean discoverCustomService(BluetoothGatt gatt);

    public abstract void onCharacteristicNotified(BluetoothGattCharacteristic characteristic, byte[] value);

    /**
     * Writes with response, and reports the written value once the device has acknowledged it.
     */
    public void writeOrder(BluetoothGattCharacteristic characteristic, byte[] value) {
        writeCharacteristic(characteristic, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                .done(device -> onCharacteristicWritten(characteristic, value))
                .enqueue();
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
        this.gatt = gatt;
        return discoverCustomService(gatt);
    }

    @Override
    protected void initialize() {
        initializeDevice();
    }

    @Override
    protected void onServicesInvalidated() {
        gatt = null;
    }

    @Override
    protected WriteRequest enableNotifications(BluetoothGattCharacteristic characteristic) {
        return super.enableNotifications(characteristic)
                .done(device -> onWriteCharacteristicReady(gatt, characteristic));
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        onConnectionChanged(device, BluetoothProfile.STATE_CONNECTED);
    }

    @Override
    public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
        onConnectionError(device, reason);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device, int reason) {
        onConnectionChanged(device, BluetoothProfile.STATE_DISCONNECTED);
    }
}
