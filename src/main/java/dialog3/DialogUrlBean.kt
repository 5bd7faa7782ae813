package dialog3

/**
 * The images or page of a dialog with its title and second title; urlList may be null rather than
 * empty. Nothing parcels it, and the build has no parcelize plugin, so it is a plain data class.
 */
data class DialogUrlBean(
    val urlList: List<String>?,
    val title: String,
    val secondaryTitle: String? = null
)
