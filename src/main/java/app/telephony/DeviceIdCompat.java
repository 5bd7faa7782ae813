/*
 * Reads a device identifier from a TelephonyManager, choosing the route by API level. On API 26
 * and up it returns the IMEI. On API 22 to 25 it resolves the manager's subscription ID with
 * getSubId, maps that ID to a SIM slot through SubscriptionSlotCompat, and asks for that slot's
 * device ID, using the public call on 23 and up and a hidden method by reflection on 22. Otherwise
 * it calls the parameterless getDeviceId. Reflective Method handles are cached in static fields
 * after their first successful lookup.
 */
package app.telephony;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceIdCompat {
    /**
     * Handle to the hidden getDeviceId(int), needed only on API 22. It is looked up and made
     * accessible on first use and then kept for all later calls.
     */
    public static Method deviceIdMethod;

    @Nullable
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("MissingPermission")
    public static String getDeviceId(@NonNull TelephonyManager tm) {
        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.O) {
            return ImeiApi26.getImei(tm);
        }

        // If getSubId returns its Integer.MAX_VALUE sentinel or an invalid ID, this block is
        // skipped and the parameterless getDeviceId at the end is used.
        if (api >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int dualSim = getSubId(tm);
            if (dualSim != Integer.MAX_VALUE && dualSim != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                // This can be INVALID_SIM_SLOT_INDEX when the slot lookup fails, and that value is
                // passed on unchanged.
                int slot = SubscriptionSlotCompat.getSlotIndex(dualSim);
                if (api >= Build.VERSION_CODES.M) {
                    return DeviceIdApi23.getDeviceId(tm, slot);
                } else {
                    try {
                        if (deviceIdMethod == null) {
                            // 反射调用
                            deviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                            deviceIdMethod.setAccessible(true);
                        }
                        // Any reflection failure returns null here. It does not fall back to the
                        // parameterless getDeviceId.
                        return (String) deviceIdMethod.invoke(tm, slot);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
                    }
                    return null;
                }
            }
        }

        // Reached below API 22, or on API 22 to 25 when no valid subscription ID was found.
        return tm.getDeviceId();
    }

    /**
     * Handle to the hidden getSubId, cached after its first successful lookup, as deviceIdMethod
     * is.
     */
    public static Method subIdMethod;

    @SuppressLint("SoonBlockedPrivateApi")
    public static int getSubId(@NonNull TelephonyManager tm) {
        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.R) {
            return SubscriptionIdApi30.getSubscriptionId(tm);
        }

        if (api >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                if (subIdMethod == null) {
                    subIdMethod = TelephonyManager.class.getDeclaredMethod("getSubId");
                    subIdMethod.setAccessible(true);
                }

                Integer r = (Integer) subIdMethod.invoke(tm);
                // An invalid ID is turned into the MAX_VALUE sentinel rather than returned, so
                // callers on API 22 to 29 see a single "not found" value.
                if (r != null && r != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    return r;
                }
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException ignored) {
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * The API-gated calls sit in nested classes that are touched only after the matching SDK
     * check, and DoNotInline keeps each call from being folded into the version-checked caller.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static class ImeiApi26 {
        @DoNotInline
        @Nullable
        @SuppressLint("MissingPermission")
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        public static String getImei(TelephonyManager tm) {
            return tm.getImei();
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    public static class SubscriptionIdApi30 {
        @DoNotInline
        public static int getSubscriptionId(TelephonyManager tm) {
            return tm.getSubscriptionId();
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static class DeviceIdApi23 {
        @DoNotInline
        @Nullable
        @SuppressLint("MissingPermission")
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        public static String getDeviceId(TelephonyManager tm, int slot) {
            return tm.getDeviceId(slot);
        }
    }
}
