package com.quamedex.cardashboard.bean

/**
 * One row of the settings tab list: its label, its background resource when not selected and when
 * selected (0 for none), and whether it is the open tab.
 */
data class FunctionBean(
    val name: String,
    val background: Int,
    val selectedBackground: Int,
    var isSelected: Boolean,
)
