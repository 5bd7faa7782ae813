/*
 * Collects the view model's speed flow, passing each value on to update the speed display.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.collectLatest

suspend fun collectSpeed(activity: TripAnalysisActivity) {
    activity.tripViewModel.speedFlow.collectLatest { speed ->
        updateSpeedDisplay(activity, speed)
    }
}
