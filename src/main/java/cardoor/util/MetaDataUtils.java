/*
 * Reads meta-data values from the app's own manifest through PackageManager, either at application
 * level or for one Service component, and returns them as strings.
 */
package cardoor.util;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class MetaDataUtils {


    /**
     * Any stored type is converted with String.valueOf, so an integer 5 gives "5"; a missing
     * bundle, missing key or unknown package gives "".
     */
    public static String getMetaDataString(@NonNull Context context, @NonNull String metaDataName) {


        String metaData = "";
        final PackageManager pm = context.getPackageManager();
        final String pkg = context.getPackageName();
        try {


            final Bundle metaBundle = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA).metaData;
            Object res = null;
            if (metaBundle != null && (res = metaBundle.get(metaDataName)) != null) {
                metaData = String.valueOf(res);
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return metaData;
    }


    /**
     * Uses the runtime class of the passed instance, so a subclass is looked up as its own
     * component.
     */
    public static String getServiceMetaData(@NonNull Context context, @NonNull Service service, @NonNull String metaDataName) {

        return getServiceMetaDataByClass(context, service.getClass(), metaDataName);
    }


    /**
     * Unlike getMetaDataString, a missing key here gives the text "null", since String.valueOf
     * receives a null Object; only NameNotFoundException gives "".
     */
    public static String getServiceMetaDataByClass(@NonNull Context context, @NonNull Class<? extends Service> clazz, @NonNull String metaDataName) {


        String data = "";
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, clazz);
        try {


            ServiceInfo si = pm.getServiceInfo(cn, PackageManager.GET_META_DATA);
            Bundle bundle = si.metaData;
            Object obj = null;
            obj = bundle != null ? bundle.get(metaDataName) : null;
            data = String.valueOf(obj);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return data;
    }
}
