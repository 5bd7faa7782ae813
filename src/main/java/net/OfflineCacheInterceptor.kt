/*
 * Switches a request to cache-only when the device reports no internet-capable network, and leaves
 * it unchanged otherwise. With FORCE_CACHE, OkHttp answers from its disk cache, or with a 504
 * response when nothing usable is cached.
 */
package net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.util.AppHolder
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 离线模式缓存拦截器
 * @see [CacheControl.FORCE_CACHE]
 */
class OfflineCacheInterceptor : Interceptor {

    /**
     * 跟进网络状态设置缓存模式
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder: Request.Builder = request.newBuilder()
        // This is checked on every request, so the cache mode follows the connection state at the
        // moment of the call.
        if (!isNetworkAvailable) {
            // <- 在离线情况下,采用强制使用缓存,及无网络情况下获取缓存
            builder.cacheControl(CacheControl.FORCE_CACHE)
        }
        return chain.proceed(builder.build())
    }

    /**
     * 是否网络连接正常
     */
    val isNetworkAvailable: Boolean
        get() {
            val connMgr = AppHolder.application.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager

            // Android 6.0 及以上
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6.0 and later, the active network counts as available when it
                // declares INTERNET capability; with no active network the capabilities are null,
                // which gives false.
                val networkCapabilities = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
                // 是否具有 INTERNET 能力
                networkCapabilities != null && networkCapabilities
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                connMgr.activeNetworkInfo?.isConnected == true
            }
        }
}
