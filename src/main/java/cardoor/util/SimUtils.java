/*
 * Builds one SimInfo per active subscription from SubscriptionManager, but only after the API
 * level and phone-state permission checks pass. Each entry holds the card's ICCID, its slot index
 * and whether it is the default data subscription.
 */
package cardoor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import cn.mellator.user.bean.SimInfo;

/**
 * The SIM cards in the device, for the login request's card list.
 */
public final class SimUtils {
    private SimUtils() {
    }

    /**
     * null without READ_PHONE_STATE, before Android 7 or when no card is active.
     */
    public static List<SimInfo> getSimInfoList(Context context) {
        // The permission is checked for this process's own pid and uid, so the subscription query
        // runs only when the app itself holds READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || context.checkPermission(
                Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        @SuppressWarnings("MissingPermission")
        List<SubscriptionInfo> subscriptions = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        if (subscriptions == null) {
            return null;
        }
        // Read once before the loop, so every card is compared with the same id; a card whose
        // subscription id equals it is flagged as the data card.
        int dataSubscription = SubscriptionManager.getDefaultDataSubscriptionId();
        List<SimInfo> list = new ArrayList<>();
        for (SubscriptionInfo info : subscriptions) {
            list.add(new SimInfo(info.getIccId(), info.getSimSlotIndex(), info.getSubscriptionId() == dataSubscription));
        }
        return list;
    }
}
