/*
 * Collects the view model's distance flow, writing each value into the distance label.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.collectLatest

suspend fun collectDistance(activity: TripAnalysisActivity) {
    activity.tripViewModel.distanceFlow.collectLatest { distance ->
        showDistance(activity, distance)
    }
}
