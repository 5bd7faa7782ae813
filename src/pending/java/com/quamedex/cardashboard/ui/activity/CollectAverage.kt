/*
 * Collects the view model's average flow, writing each value into the average label.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.collectLatest

suspend fun collectAverage(activity: TripAnalysisActivity) {
    activity.tripViewModel.averageFlow.collectLatest { aveSpeed ->
        showAverage(activity, aveSpeed)
    }
}
