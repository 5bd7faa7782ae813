/*
 * Reacts to a received list of fuel type records by launching a coroutine in the activity's
 * lifecycle scope that runs FuelTypeListUpdater with that list, so the update is cancelled with
 * the activity.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class FuelTypeListHandler(private val activity: TripAnalysisActivity) {
    
    fun onListReceived(list: List<Map<String, Any>>) {
        activity.lifecycleScope.launch(
            block = {
                val updater = FuelTypeListUpdater(this@FuelTypeListHandler.activity, list)
                updater.invoke()
            }
        )
    }
}
