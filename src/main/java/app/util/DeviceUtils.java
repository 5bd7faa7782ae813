package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import systemenv.SystemProperties;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A system property such as the head unit's ro.tw.version; empty when it is not set.
     */
    public static String getSystemProperty(Context context, String key) {
        return SystemProperties.getOrDefault(key, "");
    }

    /**
     * True when the app is signed with the same key as the system, as a platform app is.
     */
    public static boolean isSameScheme() {
        Context context = AppUtils.getContext();
        return context.getPackageManager().checkSignatures("android", context.getPackageName())
                == PackageManager.SIGNATURE_MATCH;
    }
}
