/*
 * Writes the average into its label, rounded to one decimal place.
 */
package com.quamedex.cardashboard.ui.activity

fun showAverage(activity: TripAnalysisActivity, value: Float) {
    val aveSpeed = "%.1f".format(value)
    activity.binding.tvAverage.text = aveSpeed
}
