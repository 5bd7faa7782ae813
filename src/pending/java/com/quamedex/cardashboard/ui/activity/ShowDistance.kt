/*
 * Writes the distance into its label, dropping any fraction by truncation.
 */
package com.quamedex.cardashboard.ui.activity

fun showDistance(activity: TripAnalysisActivity, value: Float) {
    activity.binding.tvDistance.text = "${value.toInt()}"
}
