package cardoor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.Comparator;

/**
 * Orders account services by the account SDK version their app declares in its meta-data
 * "cn.mellator.account.android.version", newest first; an app without a readable number comes last.
 */
public class ServicePriorityComparator implements Comparator<ResolveInfo> {
    public final Context context;

    public ServicePriorityComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(ResolveInfo a, ResolveInfo b) {
        return Long.compare(version(b), version(a));
    }

    public final long version(ResolveInfo info) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(info.serviceInfo.packageName, PackageManager.GET_META_DATA).metaData;
            return Long.parseLong(String.valueOf(metaData.get("cn.mellator.account.android.version")));
        } catch (Exception e) {
            return -1;
        }
    }
}
