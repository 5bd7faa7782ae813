/*
 * Builds the app's shared HTTP stack: a new OkHttpClient on each buildClient call, wrapped in a
 * Retrofit that uses Gson and coroutine call adapters. Every client built here shares one 10 MiB
 * disk cache under the app cache directory. The default Retrofit is created lazily on first use of
 * retrofit or createService, and service proxies made from it are kept in a small LRU cache keyed
 * by interface name.
 */
package net

import android.util.LruCache
import app.api.ApiConfig
import app.crypto.SslUtils
import app.json.GsonProvider
import app.util.AppHolder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.tencent.mars.xlog.DFLog
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager

/**
 * OkHttp创建器
 *
 */
object OkHttpCreator {

    private const val CONNECT_TIMEOUT_SECONDS = 60L

    private const val CACHE_SIZE_BYTES = 10 * 1024 * 1024 // 10M
    private const val SERVICE_CACHE_SIZE = 10 // 接口集合缓存

    /**
     * Reads AppHolder.application when this object is first accessed.
     */
    private val CACHE_DIR: File = File(AppHolder.application.cacheDir, "http_cache")

    /**
     * One Cache instance is reused by every client built here, instead of the directory being
     * opened again for each client.
     */
    private val cache: Cache = Cache(CACHE_DIR, CACHE_SIZE_BYTES.toLong())

    /**
     * Built once on first access, with the default base URL.
     */
    private val retrofitLazy = lazy { buildRetrofit() }

    // 服务缓存
    private val serviceCacheLazy = lazy { LruCache<String, Any>(SERVICE_CACHE_SIZE) }

    private fun log(msg: String) {
        DFLog.d("OkHttpCreator", msg)
    }

    /**
     * 创建Retrofit2
     */
    fun buildRetrofit(baseUrl: String = ApiConfig.ServerUrls.baseUrl): Retrofit {
        val client = buildClient()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider().create()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }

    /**
     * 创建日志拦截器
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor {
            log(it)
        }.apply {
            level = HttpLoggingInterceptor.Level.BODY
            // the session token that HeaderInterceptor adds stays out of the log
            redactHeader("Authorization")
            redactHeader("D-T-F")
        }
    }

    /**
     * 通过[T]关键字快速创建服务接口
     *
     * LruCache 缓存已创建的接口
     */
    fun <T> createService(clz: Class<T>): T {
        // Keyed by simple name; the cache holds at most SERVICE_CACHE_SIZE (10) interfaces, and an
        // eleventh evicts the least recently used one, which is recreated on its next request.
        val cacheName = clz.simpleName
        @Suppress("UNCHECKED_CAST")
        var service = serviceCacheLazy.value[cacheName] as? T
        // The first lookup is not locked, so two threads that miss at the same time each create a
        // proxy, and the later put replaces the earlier one.
        if (service == null) {
            synchronized(serviceCacheLazy.value) {
                service = retrofit.create(clz)
                serviceCacheLazy.value.put(cacheName, service)
            }
        }
        return service!!
    }

    val retrofit: Retrofit get() = retrofitLazy.value

    val cache2: Cache get() = cache

    val cacheDir2: File get() = CACHE_DIR

    /**
     * Byte count of the disk cache: 10 * 1024 * 1024 = 10485760.
     */
    val cacheSize: Int get() = CACHE_SIZE_BYTES

    /**
     * 创建Okhttp3客户端
     *
     */
    fun buildClient(isDebug: Boolean = true): OkHttpClient {
        var builder: OkHttpClient.Builder? = try {
            OkHttpClient.Builder()
                .sslSocketFactory(
                    SslUtils.createTrustAllSocketFactory(),
                    SslUtils.createTrustAllManagers()[0] as X509TrustManager
                )
                .hostnameVerifier(SslUtils.createTrustAllHostnameVerifier())
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: KeyManagementException) {
            throw RuntimeException(e)
        }
        if (builder == null) {
            builder = OkHttpClient.Builder()
        }
        builder.cache(this@OkHttpCreator.cache)
        // Interceptors run in the order added, so the logging interceptor sees the headers and
        // cache mode set before it, with the token headers redacted. callTimeout bounds the whole
        // call at 60 s, so connect, write and read together cannot run past it.
        return builder
            .addInterceptor(HeaderInterceptor()) // 请求头拦截器
            .addInterceptor(OfflineCacheInterceptor()) // 添加离线模式缓存拦截器
            .apply {
                // isDebug defaults to true, so the curl interceptor is added unless a caller
                // passes false.
                if (isDebug)
                    addInterceptor(CurlLoggingInterceptor())
            }
            .addInterceptor(createLoggingInterceptor()) // 添加日志拦截器
            .connectTimeout(
                CONNECT_TIMEOUT_SECONDS,
                TimeUnit.SECONDS
            )
            .readTimeout(
                CONNECT_TIMEOUT_SECONDS,
                TimeUnit.SECONDS
            )
            .writeTimeout(
                CONNECT_TIMEOUT_SECONDS,
                TimeUnit.SECONDS
            )
            .callTimeout(
                CONNECT_TIMEOUT_SECONDS,
                TimeUnit.SECONDS
            ).build()
    }
}
