/*
 * Collects secondary values only while the activity is at least STARTED. repeatOnLifecycle starts
 * a fresh SecondaryFlowCollector each time the activity reaches STARTED, cancels it on stop, and
 * suspends until the activity is destroyed.
 */
package com.quamedex.cardashboard.ui.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class SecondaryLifecycleCollector(private val activity: TripAnalysisActivity) {
    
    suspend fun invoke() {
        this.activity.repeatOnLifecycle(
            state = Lifecycle.State.STARTED
        ) {
            val collector = SecondaryFlowCollector(this@SecondaryLifecycleCollector.activity)
            collector.invoke()
        }
    }
}
