package com.quaralix.support.ymd.entity;

import java.util.UUID;

/**
 * GATT services of the OBD adapter; its characteristics are found by their properties.
 */
public enum OrderServices {
    SERVICE_CUSTOM("0000fff0-0000-1000-8000-00805f9b34fb");

    private final UUID uuid;

    OrderServices(String uuid) {
        this.uuid = UUID.fromString(uuid);
    }

    public UUID getUuid() {
        return uuid;
    }
}
