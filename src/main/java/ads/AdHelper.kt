/*
 * Loads the adverts for one advertising space id from the ad SDK and hands them to a callback or
 * to a suspending caller. loadAds builds a request whose AdvertLoadListener turns the SDK result
 * into either a non-empty advert list or an error. fetchAds wraps loadAds in a coroutine and uses
 * ContinuationAdCallback to turn that callback into a return value, with null meaning any failure.
 */
package ads

import ad.sdk.AdManager
import ad.sdk.Advert
import ad.sdk.AdvertisingSpace
import com.tencent.mars.xlog.DFLog
import http.Callback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

/**
 * 广告获取工具
 */
object AdHelper {
    const val LOG_TAG = "ADHelper"
    const val SPACE_OBD001 = "OBD001"
    const val SPACE_OBD002 = "OBD002"
    const val SPACE_OBD003 = "OBD003"
    const val SPACE_OBD004 = "OBD004"

    /**
     * onError has an empty default body, so callers that only care about success can leave
     * failures unhandled.
     */
    interface AdCallback {
        fun onAdsLoaded(ads: List<Advert>)

        fun onError(e: Exception) {
        }
    }

    /**
     * The shared done flag lets only the first callback resume the continuation, since a Kotlin
     * continuation throws if it is resumed twice.
     */
    class ContinuationAdCallback(
        private val done: Ref.BooleanRef,
        private val continuation: Continuation<List<Advert>?>,
    ) : AdCallback {
        override fun onAdsLoaded(ads: List<Advert>) {
            // 如果任务未完成，则恢复任务并标记完成
            if (!done.element) {
                // The continuation is resumed before done is set, so a second callback that
                // arrives later finds the flag already true and does nothing.
                continuation.resume(ads)
                done.element = true
            }
        }

        override fun onError(e: Exception) {
            // 如果任务未完成，则以 null 恢复任务并标记完成
            if (!done.element) {
                continuation.resume(null)
                done.element = true
            }
        }
    }

    /**
     * Suspends until the listener reports back, then returns the non-empty advert list, or null
     * after an SDK failure, an empty list or a null space.
     */
    suspend fun fetchAds(id: String): List<Advert>? {
        return suspendCoroutine { continuation ->
            val done = Ref.BooleanRef()
            loadAds(id, ContinuationAdCallback(done, continuation))
        }
    }

    class AdvertLoadListener(
        private val id: String,
        private val adCallback: AdCallback,
    ) : Callback<AdvertisingSpace> {
        override fun onFailure(exception: Exception) {
            // The stack trace is printed before the callback runs, so the failure is still logged
            // when onError keeps its empty default.
            exception.printStackTrace()
            adCallback.onError(exception)
        }

        /**
         * Example: a space with two default adverts goes to onAdsLoaded; a space with none goes to
         * onError as IndexOutOfBoundsException.
         */
        override fun onSuccess(advertisingSpace: AdvertisingSpace?) {
            DFLog.d(LOG_TAG, "$id AdvertisingSpace = %s", advertisingSpace)
            if (advertisingSpace != null) {
                val adverts = advertisingSpace.defaultAdverts
                DFLog.d(LOG_TAG, "getAdverts %s", adverts.size)
                if (adverts.isNotEmpty()) {
                    // 成功加载广告后，调用回调并传入广告列表
                    adCallback.onAdsLoaded(adverts)
                } else {
                    // 如果广告列表为空，则调用回调并传入异常
                    adCallback.onError(IndexOutOfBoundsException("no adverts"))
                }
            } else {
                // A failed or closed space arrives as null: no adverts either.
                adCallback.onError(IllegalStateException("no advertising space"))
            }
        }
    }

    fun loadAds(
        id: String,
        adCallback: AdCallback,
    ) {
        // The listener is attached before submit, so the result goes to adCallback.
        val adRequest = AdManager.AdRequest.AdRequestBuilder(id).apply {
            setCallback(AdvertLoadListener(id, adCallback))
            setAllowFallback(false)
        }
        adRequest.setTag(LOG_TAG).submit(BrandConfig.config)
    }
}
