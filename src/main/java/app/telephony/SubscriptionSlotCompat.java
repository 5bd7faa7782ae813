/*
 * Maps a subscription ID to its SIM slot index. An invalid ID returns INVALID_SIM_SLOT_INDEX at
 * once. API 29 and up use the public static SubscriptionManager.getSlotIndex. Older levels call a
 * hidden static method by reflection, getSlotIndex on 26 to 28 and getSlotId below that, and cache
 * it in slotMethod.
 */
package app.telephony;

import android.os.Build;
import android.telephony.SubscriptionManager;

import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class SubscriptionSlotCompat {
    /**
     * Set on the first call. The method name is chosen by the API level at that time and reused
     * afterwards.
     */
    public static Method slotMethod;

    public static int getSlotIndex(int subId) {
        if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
        }

        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.Q) {
            return SubscriptionSlotApi29.getSlotIndex(subId);
        }

        try {
            if (slotMethod == null) {
                if (api >= Build.VERSION_CODES.O) {
                    slotMethod = SubscriptionManager.class.getDeclaredMethod(
                            "getSlotIndex", int.class);
                } else {
                    slotMethod = SubscriptionManager.class.getDeclaredMethod(
                            "getSlotId", int.class);
                }
                slotMethod.setAccessible(true);
            }

            // The receiver is null because the hidden method is static. A null result or any
            // caught reflection failure ends at INVALID_SIM_SLOT_INDEX.
            Integer r = (Integer) slotMethod.invoke(null, subId);
            if (r != null) {
                return r;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }

        return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    public static class SubscriptionSlotApi29 {
        @DoNotInline
        public static int getSlotIndex(int subId) {
            return SubscriptionManager.getSlotIndex(subId);
        }
    }
}
