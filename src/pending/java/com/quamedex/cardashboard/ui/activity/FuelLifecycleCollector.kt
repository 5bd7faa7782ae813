/*
 * Collects fuel values only while the activity is at least STARTED. repeatOnLifecycle starts a
 * fresh FuelFlowCollector each time the activity reaches STARTED, cancels it on stop, and suspends
 * until the activity is destroyed.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class FuelLifecycleCollector(private val activity: TripAnalysisActivity) {
    
    suspend fun invoke() {
        this.activity.repeatOnLifecycle(
            state = Lifecycle.State.STARTED
        ) {
            val collector = FuelFlowCollector(this@FuelLifecycleCollector.activity)
            collector.invoke()
        }
    }
}
