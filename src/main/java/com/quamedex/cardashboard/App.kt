/*
 * Starts the app's shared modules once per process and keeps the account environment matched to
 * the system language. onCreate snapshots the configuration, initializes the modules, then starts
 * CarService last, as a foreground service on Android O and later. A later locale change makes
 * onConfigurationChanged ask the account manager to switch environment and, on success, notify the
 * registered LocationCallback.
 */
package com.quamedex.cardashboard

import account.ipc.AccountManager
import ad.sdk.AdManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import app.api.LocaleUtils
import app.log.LogManager
import app.network.NetworkRequestManager
import app.util.Logger
import car.user.UserManager
import com.quamedex.cardashboard.service.CarService
import com.quaralix.support.ymd.YmSupport
import com.tencent.mars.xlog.XLogUtils
import device.DeviceInfo
import http.HttpProxy
import http.RequestOptions
import upgrade.AppContext

class App : Application() {
    var configChanged = false
    val activities = ArrayList<Activity>()
    private var lastConfig: Configuration? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A copy kept as the baseline for the locale check; it is refreshed only when the locale
        // changes.
        lastConfig = Configuration(this.resources.configuration)

        YmSupport.getInstance().init(this)
        AppContext.getInstance().init(this)

        initOriginRequest()

        // Read once here, so isDemoMode must be set before onCreate for the logger to see it.
        Logger.demoMode = isDemoMode
        AdManager.init(this)

        val carService = Intent(this, CarService::class.java)

        // 开启 xlog
        XLogUtils.init(this)

        initSdk()
        // 初始化用户模块
        initModule()

        // On O and later this obliges CarService to call startForeground soon after, which it does
        // in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(carService)
        } else {
            startService(carService)
        }
    }

    fun initSdk() {
        LogManager.init(this, "YOUR_APP_ID", false)
        LogManager.setAppVersion(this, "1.6.0.241029")
        LogManager.setChannel(this, "Northwind")
        LogManager.setDeviceId(DeviceInfo.getDeviceId())
    }

    fun initModule() {
        UserManager.getInstance().init(this)
    }


    fun initOriginRequest() {
        val options = RequestOptions.createDefault()
        options.putHeader("Origin-Flag", "car")
        val manager = NetworkRequestManager(this)
        HttpProxy.getInstance().setRequestManager(options, manager, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //判断语言发生变化，切换中文或英文环境
        if ((newConfig.diff(lastConfig) and ActivityInfo.CONFIG_LOCALE) > 0) {
            lastConfig = Configuration(resources.configuration)
            val callback: AccountManager.Callback = object : AccountManager.Callback {
                override fun onSuccess() {
                    locationCallback?.onUpdate()
                }

                override fun onFailure(errorCode: String?, errorMsg: String?) {

                }
            }
            val environmentId: String = if (isDemoMode) "dfdd8c72" else "df8133f2"
            // The second argument is 0 for a Chinese locale and 1 otherwise; the environment id
            // depends only on demo mode.
            if (LocaleUtils.isChineseLocale()) {
                UserManager.getInstance().accountManager.switchEnvironment(
                    environmentId, 0,
                    callback
                )
            } else {
                UserManager.getInstance().accountManager.switchEnvironment(
                    environmentId, 1,
                    callback
                )
            }
        }
    }

    interface LocationCallback {
        fun onUpdate()
    }

    /**
     * One callback at a time: setLocationCallBack replaces the previous one, and a successful
     * switch is silent while this is null.
     */
    private var locationCallback: LocationCallback? = null

    /** Raised by the dashboard when a signed-in user is reported, cleared once the guide has run. */
    var needFirstTip = false

    fun setLocationCallBack(locationCallBack: LocationCallback) {
        this.locationCallback = locationCallBack
    }

    companion object {
        //默认关闭，true为Demo环境，false为正常环境
        var isDemoMode: Boolean = false
        var instance: App? = null
    }
}
