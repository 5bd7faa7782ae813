package device;

import app.util.IdUtils;

/**
 * The ids the account server and the log service know this device by.
 */
public final class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();

    public String getCid() {
        return IdUtils.getDefaultCid();
    }

    public static String getDeviceId() {
        return IdUtils.getDeviceId();
    }
}
