/*
 * Stores the received records on the activity, runs processRecords on them, and then, if the
 * activity's second result dialog exists, shows the activity's records in it. Because processing
 * comes first, the dialog shows whatever processRecords leaves in the records.
 */
package com.quamedex.cardashboard.ui.activity

import util.processRecords

internal class FuelTypeListUpdater(
    private val activity: TripAnalysisActivity,
    private val records: List<Map<String, Any>>
) {
    
    suspend fun invoke() {
        TripAnalysisActivity.setRecords(this.activity, this.records)
        this.activity.records.processRecords()
        
        val dialog = this.activity.resultDialog2
        if (dialog != null) {
            val items = this.activity.records!!
            dialog.showItems(items)
        }
    }
}
