package com.quamedex.cardashboard.bean

/**
 * One trip in the trip records list.
 */
data class TripRecordInfoBean(val value: Float)
