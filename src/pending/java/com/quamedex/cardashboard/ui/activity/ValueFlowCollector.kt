/*
 * Feeds each integer from the trip view model's value flow into a ValueTextUpdater; collectLatest
 * abandons unfinished handling once a newer value arrives.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class ValueFlowCollector(private val activity: TripAnalysisActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        TripAnalysisActivity.getTripViewModelOf(activity).valueFlow.collectLatest(ValueTextUpdater(activity)::emit)
    }
}
