/*
 * Keeps a typed view over the base adapter's item list and replaces the list through submit2,
 * which diffs the old rows against the new ones and dispatches only the changes. Subclasses
 * override areItemsSame and areContentsSame to steer the diff and onBindItem to bind a row. The
 * inner DiffCallback passes the untyped comparisons on to those typed hooks.
 */
package com.quamedex.cardashboard.ui.view.rv

import androidx.recyclerview.widget.DiffUtil
import diff.ListDiffCallback

abstract class DiffListAdapter<T, VH : RecyclerAdapter.ViewHolder> :
    RecyclerAdapter<VH> {

    constructor(
        dataSet: List<T> = emptyList()
    ) : super(dataSet)

    /** The rows as the adapter's item type. */
    @Suppress("UNCHECKED_CAST")
    val datas: MutableList<T>
        get() = items as MutableList<T>

    /** Replaces the rows with [list], telling the list only the rows that changed. */
    @Suppress("UNCHECKED_CAST")
    fun submit2(list: List<T>) {
        // The old rows are copied with toList before items is cleared, so the callback still
        // compares against the previous contents.
        val callback = createDiffCallback(items.toList() as List<Any>, list as List<Any>)
        items.clear()
        items.addAll(list)
        // An override of createDiffCallback that returns null falls back to a full refresh.
        callback?.let { DiffUtil.calculateDiff(it).dispatchUpdatesTo(this) } ?: notifyDataSetChanged()
    }

    /**
     * By default both checks use equals, so a row whose equals result changes counts as a removal
     * plus an insertion, not an in-place update.
     */
    open fun areItemsSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    open fun areContentsSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    open fun onBindItem(item: T, viewHolder: VH, i: Int) {
    }

    override fun onBindViewHolder2(element: Any?, vh: VH, i: Int): Boolean {
        onBindItem(element as T, vh, i)
        return false
    }

    override fun onViewRecycled2(element: Any?, vh: VH, i: Int): Boolean {
        return false
    }

    override fun isForViewType(element: Any?, vh: VH, viewType: Int): Boolean {
        return false
    }

    override fun createDiffCallback(oldList: List<Any>, newList: List<Any>): ListDiffCallback? {
        return DiffCallback(oldList, newList)
    }

    private inner class DiffCallback(oldList: List<Any>, newList: List<Any>) :
        ListDiffCallback(oldList, newList) {
        override fun areItemsTheSame(oldItem: Any?, newItem: Any?): Boolean {
            return areItemsSame(oldItem as T, newItem as T)
        }

        override fun areContentsTheSame(oldItem: Any?, newItem: Any?): Boolean {
            return areContentsSame(oldItem as T, newItem as T)
        }
    }
}
