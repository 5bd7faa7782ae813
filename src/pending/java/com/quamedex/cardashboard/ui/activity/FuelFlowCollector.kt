/*
 * Collects the trip view model's fuel flow and passes each value to one FuelAverageUpdater.
 * Because it uses collectLatest, handling of a value is cancelled when a newer one arrives.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.collectLatest

internal class FuelFlowCollector(private val activity: TripAnalysisActivity) {
    
    suspend fun invoke() {
        val flow = TripAnalysisActivity.getTripViewModelOf(this.activity).fuelFlow
        val updater = FuelAverageUpdater(this.activity)
        flow.collectLatest { value -> updater.emit(value) }
    }
}
