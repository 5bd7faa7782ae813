/*
 * Finds account-service implementations installed on the device and turns them into explicit bind
 * intents in priority order. queryServices resolves services for a region-dependent action. It
 * drops blocked packages, packages without the account-version meta-data, and packages whose
 * region does not match. It then keeps packages whose signing SHA-1 is in SHA1_WHITE_LIST, falling
 * back to a package-name prefix check when none match. Survivors are sorted with
 * ServicePriorityComparator, and getServiceIntentAt picks one by index, re-running the whole query
 * on each call.
 */
package account.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import app.util.Logger;
import cardoor.util.LoginUtils;
import cardoor.util.MetaDataUtils;
import cardoor.util.RegionUtils;
import cardoor.util.ServicePriorityComparator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ServiceRule implements ServiceRuleSource {
    public static final String TAG = "ServiceRule";

    /**
     * Set through setBlockedPackages; null or empty means no package is filtered.
     */
    public List<String> blockedPackages;

    /**
     * Compared by exact string equality with the result of LoginUtils.getPackageSha1, so entries
     * must match its output format exactly.
     */
    public static final List<String> SHA1_WHITE_LIST = Arrays.asList(
            "F1:A5:4A:3F:02:4A:8D:1B:74:D1:FF:1F:74:D3:BE:66:ED:79:31:2E",
            "40:9D:30:5D:6B:B9:D9:10:8C:48:17:9E:5E:05:64:1C:A2:9B:9C:D0",
            "17:6F:F1:C5:6C:7E:E5:D2:E8:7D:D0:9A:24:CF:FD:FE:0A:D3:54:0C",
            "CE:B2:42:88:A1:73:64:C5:33:A3:CB:79:08:24:6D:6B:9C:AD:7A:D0",
            "23:4E:BC:5B:D4:E8:F9:02:7E:3A:D9:0F:AB:84:02:57:B2:61:7B:EA",
            "8C:74:41:31:AA:2B:35:0F:8B:27:C8:29:6D:BE:F5:EE:86:07:11:D6",
            "79:09:E7:A0:33:F0:6A:D0:E1:FF:CA:53:11:90:31:7A:D0:47:FA:6C",
            "40:9D:30:5D:6B:B9:D9:10:8C:48:17:9E:5E:05:64:1C:A2:9B:9C:D0"
    );

    public ServiceRule() {
        
    }
    
    @Override
    public List<Intent> queryServices(Context context) {
        try {
            Intent intent;
            // The region decides both the queried action and which region meta-data values are
            // accepted.
            boolean isOverseas = RegionUtils.isOverseas(context);
            intent = new Intent(getServiceAction(isOverseas));
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
            ArrayList<ResolveInfo> result = new ArrayList<>();
            for (ResolveInfo resolveInfo : resolveInfos) {
                String pkgName = resolveInfo.serviceInfo.packageName;
                Logger.info(TAG, "packageName %s", pkgName);
                if (this.blockedPackages != null && this.blockedPackages.size() > 0 && this.blockedPackages.contains(pkgName)) {
                    Logger.debug(TAG, "abnormal package %s", pkgName);
                } else {
                    // createPackageContext throws NameNotFoundException for a missing package, and
                    // any exception ends the whole query with null.
                    Context pkgContext = context.createPackageContext(pkgName, 0);
                    String accountVersion = MetaDataUtils.getMetaDataString(pkgContext, "cn.mellator.account.android.version");
                    if (!TextUtils.isEmpty(accountVersion)) {
                        String region = MetaDataUtils.getMetaDataString(pkgContext, "cn.mellator.account.region");
                        Logger.info(TAG, "meta data region %s", region);
                        // A package with no region meta-data is accepted everywhere. Otherwise its
                        // region must be overseas exactly when the device is: region overseas is
                        // rejected on a non-overseas device, and any other value is accepted only
                        // on a non-overseas device.
                        if (TextUtils.isEmpty(region) ||
                                "overseas".equals(region) == isOverseas) {
                            result.add(resolveInfo);
                        }
                    }
                }
            }

            ArrayList<ResolveInfo> trustedApps = new ArrayList<>();
            for (ResolveInfo packageName : result) {
                String sha1 = LoginUtils.getPackageSha1(context, packageName.serviceInfo.packageName);
                if (SHA1_WHITE_LIST.contains(sha1)) {
                    Logger.info(TAG, "sha1 white %s -- %s", packageName.serviceInfo.packageName, sha1);
                    trustedApps.add(packageName);
                }
            }
            // The prefix check runs only when no certificate matched, so a single whitelisted
            // match excludes every prefix-only package.
            if (trustedApps.size() == 0) {
                for (ResolveInfo packageName : result) {
                    if (packageName.serviceInfo.packageName.startsWith("cn.mellator")
                            || packageName.serviceInfo.packageName.startsWith("com.quamedex")
                            || packageName.serviceInfo.packageName.startsWith("com.tw")) {
                        trustedApps.add(packageName);
                    }
                }
            }

            result = trustedApps;
            if (trustedApps.size() > 0) {
                Logger.info(TAG, "have white package");
            }
            if (result.size() > 0) {
                if (Logger.enabled) {
                    for (ResolveInfo resolveInfo : result) {
                        Logger.info(TAG, "white package name %s", resolveInfo.serviceInfo.packageName);
                    }
                }
                ServicePriorityComparator comparator = new ServicePriorityComparator(context);
                Collections.sort(result, comparator);
                ArrayList<Intent> targets = new ArrayList<>(result.size());
                for (ResolveInfo serviceInfo : result) {
                    ComponentName componentName =
                            new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
                    // Each target uses the same fixed action regardless of region; the explicit
                    // component selects the service.
                    Intent targetIntent = new Intent("cn.mellator.account.service");
                    targetIntent.setComponent(componentName);
                    targets.add(targetIntent);
                }
                return targets;
            }
        } catch (Exception e) {
            Logger.error(TAG, e, "getAllServiceIntent");
            Log.e(TAG, "find target service error!!");
        }

        // null covers both an empty result and an exception, so callers cannot tell the two apart.
        return null;
    }

    @Override
    public Intent getServiceIntent(Context context) {
        return getServiceIntentAt(context, 0);
    }

    @Override
    public Intent getServiceIntentAt(Context context, int index) {
        List<Intent> intents = queryServices(context);
        Logger.info(TAG, "target service index %s", index);
        // A failed query or an out-of-range index yields null, for example index 1 when only one
        // service matched.
        if (intents != null && intents.size() > index) {
            return intents.get(index);
        }
        return null;
    }

    @Override
    public ServiceRuleSource setBlockedPackages(List<String> packages) {
        this.blockedPackages = packages;
        return this;
    }

    public String getServiceAction(boolean isOverseas) {
        return isOverseas ? "cn.mellator.account.overseas.service" : "cn.mellator.account.service";
    }
}
