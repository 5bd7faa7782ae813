/*
 * Runs count collection only while the activity is at least STARTED: repeatOnLifecycle cancels it
 * on stop and starts a fresh CountFlowCollector each time STARTED is reached again.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class CountLifecycleCollector(private val activity: TripAnalysisActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CountFlowCollector(activity)(this)
        }
    }
}
