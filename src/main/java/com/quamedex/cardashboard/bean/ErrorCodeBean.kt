package com.quamedex.cardashboard.bean

/**
 * One description of a trouble code, as the assets under error/ hold them: what it means, which
 * cars and system it concerns, its cause, the repair and background knowledge.
 */
data class ErrorCodeBean(
    val desc: String = "",
    val scope: String = "",
    val sys: String = "",
    val cause: String = "",
    val solution: String = "",
    val knowledge: String = "",
)
