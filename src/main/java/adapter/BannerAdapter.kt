/*
 * Shows a looping banner of image URLs. It reports a very large item count and maps each adapter
 * position back into the list with a modulo, so the same images repeat as the user scrolls. Glide
 * loads each non-null entry into the holder's image view using the application from AppHolder.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppHolder
import com.bumptech.glide.Glide
import resources.AppResources

class BannerAdapter(private val images: List<String?>?) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView =  itemView.findViewById(AppResources.IdRes.banner_image)
    }

    fun invalidPosition(): Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(AppResources.LayoutIds.item_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // An empty list returns here, before the modulo below, which would otherwise divide by
        // zero.
        if (images != null && images.size == 0) return
        if (images != null) {
            // With three images, position 7 binds index 7 % 3 = 1. A null entry skips the load, so
            // a recycled holder keeps the image it showed before.
            images[position % images.size]?.let {
                Glide.with(AppHolder.application)
                    .load(it)
                    .into(holder.imageView)
            }
        }
    }

    override fun getItemCount(): Int {
        // A single image yields one item, so it does not loop. Any other list, including null or
        // empty, reports Int.MAX_VALUE, and null or empty lists bind nothing.
        return if (images != null && 1 == images.size ) 1 else Int.MAX_VALUE // 实现无限循环
    }
}
