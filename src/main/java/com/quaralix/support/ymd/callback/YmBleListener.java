package com.quaralix.support.ymd.callback;

public interface YmBleListener {
    void bleNotTurnOn();

    void onDeviceConnectFailed();

    /**
     * The adapter is linked and has answered the whole start sequence.
     */
    void onDeviceConnected();
}
