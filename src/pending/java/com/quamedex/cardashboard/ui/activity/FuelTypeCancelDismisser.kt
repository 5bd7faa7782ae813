/*
 * Calls showError on the activity's result dialog, or returns without doing anything when no
 * dialog is set.
 */
package com.quamedex.cardashboard.ui.activity

internal class FuelTypeCancelDismisser(private val activity: TripAnalysisActivity) {
    
    suspend fun invoke() {
        val dialog = TripAnalysisActivity.getResultDialog(this.activity) ?: return
        dialog.showError()
    }
}
