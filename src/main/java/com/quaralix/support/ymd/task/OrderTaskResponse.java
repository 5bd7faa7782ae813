package com.quaralix.support.ymd.task;

import ble.ObdOrderTask;

/**
 * The outcome of one order: the task and the bytes the device acknowledged, null when it could not
 * be written.
 */
public final class OrderTaskResponse {
    public final ObdOrderTask task;
    public final byte[] value;

    public OrderTaskResponse(ObdOrderTask task, byte[] value) {
        this.task = task;
        this.value = value;
    }
}
