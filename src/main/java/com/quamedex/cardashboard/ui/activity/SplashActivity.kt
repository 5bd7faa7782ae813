/*
 * Shows a splash image, then opens the main screen after a countdown ticked on a main-looper
 * handler. Each resume restarts the countdown and each stop cancels it, so navigation happens only
 * while the screen is visible.
 */
package com.quamedex.cardashboard.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.BindingActivity
import app.ui.binding.ConstraintImageBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quamedex.cardashboard.ui.main.MainActivity
import resources.AppResources2

class SplashActivity : BindingActivity<ConstraintImageBinding>() {

    val handler = Handler(Looper.getMainLooper())
    private var remainingSeconds = 0

    // Ticks once per second until the countdown runs out, then opens the main screen
    private val countdownRunnable = object : Runnable {
        override fun run() {
            if (remainingSeconds > 0) {
                remainingSeconds--
                handler.postDelayed(this, 1000)
            } else {
                navigateToMain()
            }
        }
    }

    override fun onAfterBind(savedInstanceState: Bundle?) {
        Glide.with(this)
            .load(AppResources2.Images.splash)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(binding.imageView)
    }

    override fun onResume() {
        super.onResume()
        startCountdown(SPLASH_DELAY_SECONDS)
    }

    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(countdownRunnable)
    }

    fun startCountdown(seconds: Int) {
        // Clearing any pending tick first keeps a second call from starting a parallel chain that
        // would navigate twice.
        handler.removeCallbacks(countdownRunnable)
        remainingSeconds = seconds
        handler.post(countdownRunnable)
    }

    private fun navigateToMain() {
        handler.removeCallbacks(countdownRunnable)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private companion object {
        /**
         * With 1, the first tick runs at once and drops the count to 0, then the second runs 1000
         * ms later and navigates, so the splash lasts about one second.
         */
        private const val SPLASH_DELAY_SECONDS = 1
    }
}
