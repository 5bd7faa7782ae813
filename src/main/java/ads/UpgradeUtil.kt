/*
 * Starts an app upgrade check and keeps its session so the next call can stop it first. The
 * strategy id depends on the locale, and the info and result URLs come from ApiConfig. One
 * anonymous object is handed over as both image loader and result listener. Glide loads images
 * into views, and each check result is logged and forwarded to the caller's optional listener.
 */
package ads

import android.widget.ImageView
import app.api.ApiConfig
import app.api.LocaleUtils
import app.upgrade.UpgradeChecker
import app.upgrade.UpgradeRequest
import com.bumptech.glide.Glide
import com.tencent.mars.xlog.DFLog
import upgrade.AppContext
import upgrade.CheckResult
import upgrade.ImageLoader
import upgrade.UpgradeResultListener
import upgrade.UpgradeSession

object UpgradeUtil {


    private var pendingRequest: UpgradeSession?=null


    @JvmStatic
    @JvmOverloads
    fun start(
        silent: Boolean,
        upgradeResultListener: UpgradeResultListener? = null
    ) {
        // Stops any earlier session before a new one starts, so at most one stored session is
        // active.
        pendingRequest?.let { AppContext.getInstance().stopUpgrade(it) }
        val productId = when (LocaleUtils.isChineseLocale()) {
            true -> "CarDashBoard_CAR-TW"
            else -> "CarDashBoard_CAR-TW-HW"
        }
        val endpoints = ApiConfig
        val builder: UpgradeRequest.RequestBuilder = UpgradeRequest.RequestBuilder()
        val request: UpgradeRequest = builder.setStrategyId(productId)
            .setInfoUrl(endpoints.upgradeInfoUrl)
            .setResultUrl(endpoints.upgradeResultUrl)
            .build()
        val loader = object : ImageLoader, UpgradeResultListener {

                override fun onResult(result: CheckResult?) {
                    DFLog.d("UpgradeUtil", "bean %s", result?.isReady)
                    upgradeResultListener?.onResult(result)
                }

                override fun load(view: ImageView?, url: String?) {
                    // A null view is skipped, since Glide needs its context.
                    if (view != null) {
                        Glide.with(view.context).load(url).into(view)
                    }
                }
            }
        // The same object fills both the loader and the listener parameters.
        pendingRequest = UpgradeChecker.newTask(silent, request, null, loader, loader)
    }

}
