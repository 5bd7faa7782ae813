/*
 * Shows each emitted integer in valueText as its decimal string; unlike the count, -1 is not
 * mapped to 0 and no visibility check applies.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ValueTextUpdater(private val activity: TripAnalysisActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        activity.binding.valueText.text = value.toString()
    }
}
