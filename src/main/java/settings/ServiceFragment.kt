/*
 * When its view is created, the fragment asks for adverts for the "OBD002" placement and loads the
 * first advert's image as a bitmap through Glide. Glide's result reaches the fragment only through
 * BitmapLoadCallback, which stores the bitmap in the fragment's field and posts it to the image
 * view on the UI thread. onResume reapplies that stored bitmap, so the image comes back whenever
 * the fragment resumes after a load has finished. The bitmap field is the only state the callback
 * and the fragment share.
 */
package settings

import ad.sdk.Advert
import ads.AdHelper
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import app.base.BindingFragment
import app.ui.binding.ConstraintIconBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ServiceFragment : BindingFragment<ConstraintIconBinding>() {
    /**
     * Keeps the last loaded ad image so that onResume can reapply it. It stays null until a load
     * succeeds.
     */
    var bitmap: Bitmap? = null
    override fun onBindingViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onBindingViewCreated(view, savedInstanceState)
        AdHelper.loadAds("OBD002", adCallback = object : AdHelper.AdCallback {
            override fun onAdsLoaded(adverts: List<Advert>) {
                // An empty list loads nothing and leaves any earlier bitmap in place.
                if (adverts.isEmpty()) {
                    return
                }
                // Only the first advert is shown, and any others in the list are ignored.
                val advert = adverts[0]
                try {
                    // The request is submit()ed rather than loaded into a view, so the listener is
                    // the only path to the screen. requireContext throws if the fragment is not
                    // attached, and the catch below handles that.
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(advert.imageUrl)
                        .listener(BitmapLoadCallback(this@ServiceFragment))
                        .submit()
                } catch (e: Exception) {
                    // A failed request is only logged and is never retried.
                    Log.e(logTag, "onSuccess: $e")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Both checks must pass, so before the first successful load this leaves the image view
        // unchanged.
        if (binding.rootView.context != null && bitmap != null) {
            binding.imageView.setImageBitmap(bitmap)
        }
    }

    class BitmapLoadCallback(private val fragment: ServiceFragment) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false leaves failure handling to Glide, and the stored bitmap is not
            // touched.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The bitmap is stored before posting, so it is kept even when activity is null and
            // nothing is posted.
            fragment.bitmap = resource
            Log.d(fragment.logTag, "onResourceReady: ${fragment.binding}")
            requireNotNull(fragment.binding)
            // The view is updated on the UI thread. If the fragment has no activity, nothing is
            // posted and the image appears at the next onResume.
            fragment.activity?.runOnUiThread {
                showBitmap(fragment, resource)
            }
            // Returning false lets Glide also deliver the resource to its own target.
            return false
        }

        companion object {
            private fun showBitmap(fragment: ServiceFragment, resource: Bitmap) {
                try {
                    val view = fragment.binding.rootView
                    // Any exception thrown while reaching the binding or setting the image is
                    // logged here and not propagated.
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
