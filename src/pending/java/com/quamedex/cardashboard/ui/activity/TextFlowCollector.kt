/*
 * Feeds each string from the trip view model's text flow into a TextUpdater; collectLatest
 * abandons unfinished handling once a newer string arrives.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class TextFlowCollector(private val activity: TripAnalysisActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        TripAnalysisActivity.getTripViewModelOf(activity).textFlow.collectLatest(TextUpdater(activity)::emit)
    }
}
