/*
 * Closes this screen through the back action whenever its bound linear layout is tapped.
 */
package com.quamedex.cardashboard.ui.activity

import android.os.Bundle
import app.base.BindingActivity
import app.ui.binding.FrameLayoutBinding

class CommonProblemActivity : BindingActivity<FrameLayoutBinding>() {

    override fun onAfterBind(savedInstanceState: Bundle?) {
        binding.linearLayout.setOnClickListener {
            onBackPressed()
        }
    }
}
