package com.quaralix.support.ymd.entity;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * One device seen by the scan; scanRecord is the advertisement as hex text.
 */
public class DeviceInfo {
    public String name;
    public int rssi;
    public String mac;
    public String scanRecord;
    public ScanResult scanResult;
}
