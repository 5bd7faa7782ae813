/*
 * Returns the name of an MBMS service for the best match between the device's locales and the
 * locales the service provides names for. It returns null below API 28, when the service lists no
 * locales, or when none of them match.
 */
package app.service.name;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;
import java.util.Set;

public final class ServiceNames {
    public @Nullable static CharSequence getContentName(@NonNull Context context,
                                                        @NonNull ServiceInfo serviceInfo) {
        // `getNamedContentLocales` needs API 28, so the nested resolver is only reached from here
        // on such devices.
        if (Build.VERSION.SDK_INT >= 28) {
            return LocaleNameResolver.resolveContentName(context, serviceInfo);
        } else {
            return null;
        }
    }

    @RequiresApi(28)
    public static class LocaleNameResolver {
        public static CharSequence resolveContentName(Context context, ServiceInfo serviceInfo) {
            Set<Locale> serviceInfoLocales = serviceInfo.getNamedContentLocales();
            if (serviceInfoLocales.isEmpty()) {
                return null;
            }

            // Convert the locales from the ServiceInfo.
            // Set of lang-tags.
            String[] serviceInfoLangTags = new String[serviceInfoLocales.size()];
            int i = 0;
            // Fills the array of language tags, one for each provided locale.
            for (Locale serviceInfoLocale : serviceInfo.getNamedContentLocales()) {
                serviceInfoLangTags[i++] = serviceInfoLocale.toLanguageTag();
            }

            // Locale resolution for the content name.
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            LocaleList localeList = configuration.getLocales();
            // `LocaleList.getFirstMatch` picks the best device locale for the tags, which is then
            // used to look up the service's localized name.
            Locale local = localeList.getFirstMatch(serviceInfoLangTags);
            return (local == null) ? null : serviceInfo.getNameForLocale(local);
        }
    }
}
