/*
 * Feeds each count from the trip view model into a CountUpdater; collectLatest abandons unfinished
 * handling of a count once a newer one arrives.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CountFlowCollector(private val activity: TripAnalysisActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        TripAnalysisActivity.getTripViewModelOf(activity).countFlow.collectLatest(CountUpdater(activity)::emit)
    }
}
