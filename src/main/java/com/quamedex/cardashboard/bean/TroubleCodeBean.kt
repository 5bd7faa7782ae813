package com.quamedex.cardashboard.bean

/**
 * A trouble code read from the car with its descriptions; type 1 is a permanent code (0A), 2 a
 * stored one (03) and 3 a pending one (07).
 */
data class TroubleCodeBean(
    val errorCode: String,
    val type: Int,
    val errorBeans: List<ErrorCodeBean>,
)
