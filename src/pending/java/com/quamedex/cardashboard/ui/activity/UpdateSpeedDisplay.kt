/*
 * Shows the speed to one decimal and, when the trip has points, the speed divided by the hours
 * between its first and last points.
 */
package com.quamedex.cardashboard.ui.activity

import extension.logDebug

fun updateSpeedDisplay(activity: TripAnalysisActivity, value: Float) {
    val speed = "%.1f".format(value)
    activity.binding.tvSpeed.text = speed

    if (activity.tripRecord.points.isNotEmpty()) {
        logDebug("$value \t ${activity.tripRecord.points.last().time - activity.tripRecord.points.first().time}")
        val dist = activity.tripRecord.points.last().time - activity.tripRecord.points.first().time
        // milliseconds to hours
        val h = dist / 1000f / 3600f
        val avgspeed = value / h
        logDebug("avgspeed : $avgspeed \t ${h} ")
        // Example: a 1,800,000 ms span gives h of 0.5, so a speed of 30 shows 60; a zero span or
        // any result outside 0 to 255 shows 0.
        activity.binding.tvAvgSpeed.text = if (avgspeed in 0f..255f) {
            avgspeed.toInt().toString()
        } else {
            "0"
        }
    }
}
