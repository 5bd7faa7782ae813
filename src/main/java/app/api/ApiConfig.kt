/*
 * Builds the server addresses and credentials used for the dashboard's HTTP calls. ServerUrls
 * fixes each host from App.isDemoMode when the object is first touched. The companion's getters
 * then pick the Chinese or overseas host through LocaleUtils.isChineseLocale on every read and
 * append the endpoint path. App.isDemoMode must therefore be settled before ServerUrls is first
 * used.
 */
package app.api

import app.api.LocaleUtils.isChineseLocale
import com.quamedex.cardashboard.App

class ApiConfig {
    object ServerUrls {
        /**
         * Unlike the vals below, this host can be reassigned after ServerUrls is initialized.
         */
        var baseUrl = if (App.isDemoMode) {
            "http://overseas.dev.gateway.example/"
        } else "http://dash.portal.example/"
        /**
         * Same text as the path literal written into the upgrade URLs below, so changing it does
         * not change them.
         */
        const val apiPrefix = "cardashboard/api/"
        val restUrl =
            if (!App.isDemoMode) "https://restapi.gateway.example/" else "https://test.gateway.example/"
        val overseasRestUrl =
            if (!App.isDemoMode) "https://restapi.portal.example/" else "https://overseas.dev.gateway.example/"
        val nextUrl =
            if (!App.isDemoMode) "http://next.gateway.example/" else "http://192.168.1.135:8088/"

        val overseasNextUrl =
            if (!App.isDemoMode) "http://overseas.next.gateway.example/" else "http://192.168.1.135:8089/"
    }

    companion object ApiEndpoints {
        /**
         * Computed on each read, so a locale change takes effect on the next call; unlike the
         * upgrade URLs, it carries no path.
         */
        val restBaseUrl: String
            get() = (if (isChineseLocale()) ServerUrls.restUrl else ServerUrls.overseasRestUrl)
        val uploadLogUrl: String
            get() = "${if(isChineseLocale()) ServerUrls.nextUrl else ServerUrls.overseasNextUrl}ad/uploadDateLogs"

        // 广告相关接口URL
        val advertisementListUrl: String
            get() = "${if(isChineseLocale()) ServerUrls.nextUrl else ServerUrls.overseasNextUrl}ad/getAdvertisementList"

        // 升级相关接口URL
        val upgradeInfoUrl: String
            get() = "${if(isChineseLocale()) ServerUrls.restUrl else ServerUrls.overseasRestUrl}cardashboard/api/upgradeauto/upinfo"

        val upgradeResultUrl: String
            get() = "${if(isChineseLocale()) ServerUrls.restUrl else ServerUrls.overseasRestUrl}cardashboard/api/upgradeauto/upresult"

        /**
         * In demo mode both regions get the same key; otherwise the locale picks the region's key,
         * and both checks are repeated on each read.
         */
        val accessKey: String
            get() = if (App.isDemoMode) "temp" else {
                if (isChineseLocale()) {
                    "YOUR_CN_ACCESS_KEY"
                } else {
                    "YOUR_GLOBAL_ACCESS_KEY"
                }
            }

        /**
         * Follows the same demo-mode and locale rules as accessKey, so a pair read together
         * belongs to one region.
         */
        val secretKey: String
            get() = if (App.isDemoMode) "temp" else {
                if (isChineseLocale()) {
                    "YOUR_CN_SECRET_KEY"
                } else {
                    "YOUR_GLOBAL_SECRET_KEY"
                }
            }
    }
}
