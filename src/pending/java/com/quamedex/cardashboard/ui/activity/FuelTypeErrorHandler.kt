/*
 * Reacts to a fuel type error by launching a coroutine in the activity's lifecycle scope that runs
 * FuelTypeDialogDismisser, so that work is cancelled if the activity is destroyed first.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class FuelTypeErrorHandler(private val activity: TripAnalysisActivity) {
    
    fun onError(exception: Exception?) {
        activity.lifecycleScope.launch(
            block = {
                val dismisser = FuelTypeDialogDismisser(this@FuelTypeErrorHandler.activity)
                dismisser.invoke()
            }
        )
    }
}
