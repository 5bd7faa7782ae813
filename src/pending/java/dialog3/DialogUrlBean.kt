package dialog3

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes each constructor property to the Parcel; urlList may be null rather than empty.
 */
@Parcelize
data class DialogUrlBean(
    val urlList: List<String>?,
    val title: String,
    val secondaryTitle: String? = null
) : Parcelable
