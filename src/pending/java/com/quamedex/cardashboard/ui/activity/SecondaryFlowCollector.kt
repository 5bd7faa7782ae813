/*
 * Collects the trip view model's secondary flow and passes each value to one
 * SecondaryAverageUpdater. Because it uses collectLatest, handling of a value is cancelled when a
 * newer one arrives.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.collectLatest

internal class SecondaryFlowCollector(private val activity: TripAnalysisActivity) {
    
    suspend fun invoke() {
        val flow = TripAnalysisActivity.getTripViewModelOf(this.activity).secondaryFlow
        val updater = SecondaryAverageUpdater(this.activity)
        flow.collectLatest { value -> updater.emit(value) }
    }
}
