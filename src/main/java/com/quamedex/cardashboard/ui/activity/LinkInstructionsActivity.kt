/*
 * Shows the link instructions image and closes through the back action when the content is tapped.
 */
package com.quamedex.cardashboard.ui.activity

import android.os.Bundle
import app.base.BindingActivity
import app.ui.binding.FrameImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import resources.AppResources2

class LinkInstructionsActivity : BindingActivity<FrameImageBinding>() {

    override fun onAfterBind(savedInstanceState: Bundle?) {
        // With memory and disk caching off, the image is reloaded from its source each time and
        // never held in a cache.
        Glide.with(this)
            .load(AppResources2.Images.linkInstructions)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.image)

        binding.content.setOnClickListener {
            onBackPressed()
        }
    }
}
