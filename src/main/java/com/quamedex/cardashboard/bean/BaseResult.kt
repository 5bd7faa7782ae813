package com.quamedex.cardashboard.bean

/**
 * The app server's answer to a call: whether it succeeded, its result code and its data.
 */
data class BaseResult<T>(
    val success: Boolean = false,
    val code: String? = null,
    val data: T? = null,
)
