/*
 * Writes each secondary average value from a flow into the activity's value view with one decimal
 * place (12.04 shows as 12.0). It writes only while the label view shows the secondary average
 * label, so the shared value view isn't overwritten under another label.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.FlowCollector
import resources.AppResources2.Strings

internal class SecondaryAverageUpdater(private val activity: TripAnalysisActivity) : FlowCollector<Float> {
    
    override suspend fun emit(value: Float) {
        val currentLabel = activity.binding.labelView.text
        val expectedLabel = activity.getString(Strings.secondaryAverageLabel)
        
        // Only refresh the value while its matching label is shown
        if (currentLabel == expectedLabel) {
            val formattedValue = String.Companion.format("%.1f", value)
            activity.binding.valueView.text = formattedValue
        }
    }
}
