package app.util;

import android.os.Build;
import android.provider.Settings;

/**
 * The ids the servers know this device by.
 */
public final class IdUtils {
    private IdUtils() {
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The maker of the head unit.
     */
    public static String getOemId() {
        return Build.MANUFACTURER;
    }

    /**
     * The client id an upgrade check sends when none is given: the device id.
     */
    public static String getDefaultCid() {
        return getDeviceId();
    }
}
