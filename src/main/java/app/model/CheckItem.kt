package app.model

/**
 * One row of the DTC check list: its icon, its name and the check's code.
 */
data class CheckItem(val iconRes: Int, val name: String, val code: Int)
