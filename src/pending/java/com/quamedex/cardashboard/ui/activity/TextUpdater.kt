/*
 * Writes each emitted string, unchanged, into labelText, so every value replaces the previous
 * label.
 */
package com.quamedex.cardashboard.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class TextUpdater(private val activity: TripAnalysisActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        activity.binding.labelText.text = value
    }
}
