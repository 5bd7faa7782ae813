/*
 * Parcelable pair of a fragment tag and a group name, with the group name defaulting to an empty
 * string.
 */
package app.fragment

import android.os.Parcel
import android.os.Parcelable

data class StackItem(val fragmentTag: String, val groupName: String = "") : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; requireNotNull throws
     * IllegalArgumentException if either string comes back null.
     */
    constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.readString())
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fragmentTag)
        parcel.writeString(groupName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StackItem> {
        override fun createFromParcel(parcel: Parcel) = StackItem(parcel)

        override fun newArray(size: Int): Array<StackItem?> = arrayOfNulls(size)
    }
}
