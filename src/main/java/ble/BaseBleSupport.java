/*
 * Keeps one GATT link and at most one pending order. connectBle closes any earlier link and
 * connects through a fresh callback from createGattCallback. The GATT layer reports back through
 * the ConnectionListener methods here: notifications go to handleCharacteristicChanged, enabled
 * notifications become onDeviceConnected, and a matching write becomes onOrderResult and then
 * onOrderFinish. init must run before connectBle, which reads the adapter that init sets.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quaralix.support.ymd.task.OrderTaskResponse;

import app.ble.BleGattCallback;
import callback.ConnectionListener;
import order.OrderType;

/**
 * Owns the GATT link to one device: connects through the callback that the subclass creates,
 * writes orders one at a time and hands every notification to handleCharacteristicChanged.
 */
public abstract class BaseBleSupport implements ConnectionListener {
    private BluetoothAdapter bluetoothAdapter;
    private BleGattCallback gattCallback;
    private ConnectionListener extraListener;
    /**
     * The order sent last and not yet answered; sending another replaces it, and it is cleared
     * when answered or when the link goes.
     */
    private ObdOrderTask currentTask;
    private boolean linkUp;
    /**
     * Set when disconnectBle drops a link that had connected, so the next non-connected state, the
     * old link going down, is swallowed instead of being blamed on a newer link.
     */
    private boolean oldLinkClosing;

    public void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public abstract BleGattCallback createGattCallback();

    public abstract boolean isAutoReconnect();

    public abstract void onOrderFinish();

    public abstract BluetoothGattCharacteristic getCharacteristic(Enum key);

    public abstract boolean handleCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value);

    public abstract boolean isOrderResponseValid(BluetoothGattCharacteristic characteristic, OrderType requestedValue);

    public abstract void onOrderResult(OrderTaskResponse response);

    public abstract void onOrderTimeout(OrderTaskResponse response);

    /**
     * The link is up and notifications are on.
     */
    public abstract void onDeviceConnected(BluetoothGatt gatt);

    /**
     * The link could not be made, or was lost.
     */
    public abstract void onConnectFailed(BluetoothDevice device);

    public boolean isBluetoothOpen() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * An extra listener that hears connection state changes too; null removes it.
     */
    public void setListener(ConnectionListener listener) {
        extraListener = listener;
    }

    public void connectBle(String mac) {
        disconnectBle();
        gattCallback = createGattCallback();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        // Auto-connect follows the subclass; a failure or a later loss comes back through
        // onConnectionStateChanged.
        gattCallback.connect(device).useAutoConnect(isAutoReconnect()).retry(3, 100).enqueue();
    }

    /**
     * Drops the link; no failure is reported for a link closed here.
     */
    public void disconnectBle() {
        BleGattCallback callback = gattCallback;
        // Fields are cleared before the disconnect is queued, so state callbacks from the old link
        // no longer see it as current. Example: with a link up, connectBle to another device finds
        // linkUp true and sets oldLinkClosing. The old link's later disconnected state then clears
        // the flag, instead of dropping the new callback and calling onConnectFailed.
        gattCallback = null;
        currentTask = null;
        if (callback != null) {
            // A link still connecting never set linkUp, so closing it leaves the flag as it was.
            oldLinkClosing |= linkUp;
            linkUp = false;
            callback.disconnect().enqueue();
        }
    }

    /**
     * Writes the order, followed by a carriage return; without a link it times out at once.
     */
    public void sendOrder(ObdOrderTask task) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(task.orderType);
        if (gattCallback == null || characteristic == null) {
            // No response data is given for an order that was never written.
            onOrderTimeout(new OrderTaskResponse(task, null));
            return;
        }
        currentTask = task;
        gattCallback.writeOrder(characteristic, task.getData());
    }

    @Override
    public void onDataReceived(BluetoothGattCharacteristic characteristic, byte[] value) {
        handleCharacteristicChanged(characteristic, value);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        handleCharacteristicChanged(characteristic, value);
    }

    @Override
    public void onNotificationEnabled(BluetoothGatt gatt) {
        onDeviceConnected(gatt);
    }

    @Override
    public void onCharacteristicWritten(BluetoothGattCharacteristic characteristic, byte[] value) {
        ObdOrderTask task = currentTask;
        // Only a write that the subclass accepts for the pending order's type ends the order. The
        // task is cleared before the callbacks, so onOrderFinish can send the next order.
        if (task != null && isOrderResponseValid(characteristic, task.orderType)) {
            currentTask = null;
            onOrderResult(new OrderTaskResponse(task, value));
            onOrderFinish();
        }
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
        if (extraListener != null) {
            extraListener.onConnectionStateChanged(device, state);
        }
        // A connected state that arrives with no current callback does not mark the link up.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            if (gattCallback != null) {
                linkUp = true;
            }
        } else if (oldLinkClosing) {
            oldLinkClosing = false;
        } else if (gattCallback != null) {
            linkUp = false;
            gattCallback = null;
            currentTask = null;
            onConnectFailed(device);
        }
    }
}
