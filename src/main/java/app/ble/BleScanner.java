/*
 * Wraps the Nordic compat BLE scanner so that one scan runs at a time and each usable
 * advertisement reaches a ScanListener as a DeviceInfo. startScan first ends any running scan,
 * then stores the listener and a fresh ScanResultCallback in fields that stopScan later uses to
 * unregister and notify. The callback keeps its own listener reference, so results keep flowing to
 * the listener it was built with.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import scan.ScanListener;

import com.quaralix.support.ymd.entity.DeviceInfo;

import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import obd.HexUtil;

public final class BleScanner {
    public final String tag = "YMOBD";

    /**
     * Non-null only while a scan started here is running; stopScan uses it to unregister and then
     * clears it.
     */
    public ScanResultCallback scanCallback;
    public ScanListener listener;
    public Context context;

    public BleScanner(Context context){
        this.context = context;
    }


    /**
     * 结束
     */
    public void stopScan() {
        // Returns without calling onScanStop when no scan is active, so calling stopScan twice
        // reports the stop only once.
        if (scanCallback == null || listener == null) return;
        Log.i(tag, "End scan");
        BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        listener.onScanStop();//扫描回调
        scanCallback = null;
        listener = null;
    }

    /**
     * 开始扫描
     * @param listener 扫描监听
     */
    public void startScan(ScanListener listener) {
        stopScan();
        this.listener = listener;
        Log.i(tag, "Start scan");
        BluetoothLeScannerCompat compat = BluetoothLeScannerCompat.getScanner();
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(2).build();
        // A single filter built with no criteria, so no device is excluded at this stage.
        List<ScanFilter> filters =  Collections.singletonList(new ScanFilter.Builder().build());
        scanCallback = new ScanResultCallback(listener);
        compat.startScan(filters, settings, scanCallback);
        listener.onScanStart();//扫描回调
    }

    public static class ScanResultCallback extends ScanCallback {

        public final ScanListener listener;

        public ScanResultCallback(ScanListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScanResult(int callbackType, @NonNull ScanResult result) {
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            if (record == null) return;
            final byte[] scanRecord = record.getBytes();
            String deviceName = record.getDeviceName();
            int rssi = result.getRssi();
            // Results are dropped when the raw record is null or empty, or when rssi equals 127;
            // the record bytes are kept as a hex string alongside the original ScanResult.
            if (scanRecord != null && scanRecord.length != 0 && rssi != 127) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.name = deviceName;
                deviceInfo.rssi = rssi;
                deviceInfo.mac = device.getAddress();
                deviceInfo.scanRecord = HexUtil.toHexString(scanRecord);
                deviceInfo.scanResult = result;
                listener.onDeviceFound(deviceInfo);//扫描回调
            }
        }
    }
}
