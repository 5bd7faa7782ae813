/*
 * Collects distances only while the activity is started, restarting whenever it starts again.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun observeDistance(activity: TripAnalysisActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectDistance(activity)
    }
}
