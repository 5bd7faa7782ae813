/*
 * Shows the latest count in countText, but only while gpBg is visible; counts arriving while it is
 * hidden are skipped.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class CountUpdater(private val activity: TripAnalysisActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // -1 is shown as 0, so -1 displays "0" while 5 displays "5".
        val count = if (value == -1) 0 else value
        if (activity.binding.gpBg.visibility == 0 /* View.VISIBLE */) {
            activity.binding.countText.text = count.toString()
        }
    }
}
