/*
 * Shows the image of the first advert loaded for a fixed placement key, and goes back when the
 * container is tapped.
 */
package com.quamedex.cardashboard.ui.view

import android.os.Bundle
import android.view.View
import ad.sdk.Advert
import ads.AdHelper
import app.base.BindingActivity
import app.ui.binding.FrameImageBinding3
import com.bumptech.glide.Glide

class VedioInstructionsActivity : BindingActivity<FrameImageBinding3>() {

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    override fun onAfterBind(savedInstanceState: Bundle?) {
        binding.container.setOnClickListener(this::onBackClick)
        AdHelper.loadAds("OBD003", object: AdHelper.AdCallback{
            override fun onAdsLoaded(adverts: List<Advert>) {
                // With no adverts, the image view is left unchanged.
                if (adverts.isEmpty()){
                    return
                }
                // The qualified this binds Glide to the activity rather than to the anonymous
                // callback object.
                Glide.with(this@VedioInstructionsActivity)
                    .load(adverts[0].imageUrl)
                    .into(binding.image)
            }
        })
    }
}
