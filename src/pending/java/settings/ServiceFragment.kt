package settings

import ad.Advert
import ads.AdHelper
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import app.base.BindingFragment
import app.ui.binding.ConstraintIconBinding
import com.bumptech.glide.b_2

class ServiceFragment : BindingFragment<ConstraintIconBinding>() {
    /**
     * Keeps the last loaded ad image so that o1 can reapply it. It stays null until a load
     * succeeds.
     */
    var bitmap: Bitmap? = null
    override fun onBindingViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onBindingViewCreated(view, savedInstanceState)
        AdHelper.loadAds("OBD002", adCallback = object : AdHelper.AdCallback {
            override fun onAdsLoaded(adverts: List<Advert>) {
                // Only the first advert is shown. An empty list leaves the image untouched.
                if (adverts.isEmpty()) {
                    return
                }
                val advert = adverts[0]
                // Errors raised while starting the load are logged, not thrown.
                try {
                    b_2.I(Y1())
                        .x()
                        .t(advert.imageUrl)
                        .g1(BitmapLoadCallback(this@ServiceFragment))
                        .X1()
                } catch (e: Exception) {
                    Log.e(logTag, "onSuccess: $e")
                }
            }
        })
    }

    override fun o1() {
        super.o1()
        if (binding.rootView.context != null && bitmap != null) {
            binding.imageView.setImageBitmap(bitmap)
        }
    }

    class BitmapLoadCallback(private val fragment: ServiceFragment) : q5.h_2<Bitmap> {
        override fun f(
            e: a5.q_2?,
            model: Any?,
            target: r5.p_2<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun d(
            resource: Bitmap,
            model: Any,
            target: r5.p_2<Bitmap>?,
            dataSource: y4.a_2,
            isFirstResource: Boolean
        ): Boolean {
            // The bitmap is stored before posting, so it is kept even when y() returns null and
            // nothing is posted.
            fragment.bitmap = resource
            Log.d(fragment.logTag, "onResourceReady: ${fragment.binding}")
            requireNotNull(fragment.binding)
            // The ImageView update is posted to the UI thread.
            fragment.y()?.runOnUiThread {
                showBitmap(fragment, resource)
            }
            return false
        }

        companion object {
            private fun showBitmap(fragment: ServiceFragment, resource: Bitmap) {
                try {
                    val view = fragment.binding.rootView
                    // Skips the update when the root view or its context is gone. Errors from
                    // reaching the binding are logged.
                    if (view?.context != null) {
                        fragment.binding.imageView.setImageBitmap(resource)
                    }
                } catch (e: Exception) {
                    Log.e(fragment.logTag, "onResourceReady: $e")
                }
            }
        }
    }
}
