package com.quamedex.cardashboard.bean

/**
 * A row of the home page's side menu: its name (a string resource), whether it may be used, and
 * its background image (a drawable resource).
 */
data class HomeMenuBean(
    val nameResource: Int,
    val canUse: Boolean,
    val bgResource: Int,
)
