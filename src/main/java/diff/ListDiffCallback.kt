package diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two lists item by item; subclasses tell when two items are the same row and when its
 * contents are unchanged.
 */
abstract class ListDiffCallback(private val oldList: List<Any>, private val newList: List<Any>) :
    DiffUtil.Callback() {

    abstract fun areItemsTheSame(oldItem: Any?, newItem: Any?): Boolean

    abstract fun areContentsTheSame(oldItem: Any?, newItem: Any?): Boolean

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])
}
