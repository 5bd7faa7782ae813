/*
 * Subclasses supply the row layout and the holder factory. onCreateViewHolder inflates itemLayout
 * into the parent without attaching it. onBindViewHolder passes the row at the position, the
 * holder and the position to onBindViewHolder2, and does not use its Boolean result.
 */
package com.quamedex.cardashboard.ui.view.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import diff.ListDiffCallback

/**
 * Base of the app's list adapters: holds the rows, inflates [itemLayout] for each holder and hands
 * each row to [onBindViewHolder2].
 */
abstract class RecyclerAdapter<VH : RecyclerAdapter.ViewHolder>(dataSet: List<Any?>) :
    RecyclerView.Adapter<VH>() {

    /**
     * A new list copied from dataSet, so later changes to the caller's list do not reach the
     * adapter; getItemCount follows this copy.
     */
    val items: MutableList<Any?> = dataSet.toMutableList()

    /** The layout of one row. */
    abstract val itemLayout: Int

    abstract fun createViewHolder(itemView: View): VH

    abstract fun onBindViewHolder2(element: Any?, vh: VH, i: Int): Boolean

    abstract fun onViewRecycled2(element: Any?, vh: VH, i: Int): Boolean

    abstract fun isForViewType(element: Any?, vh: VH, viewType: Int): Boolean

    abstract fun createDiffCallback(oldList: List<Any>, newList: List<Any>): ListDiffCallback?

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createViewHolder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder2(items[position], holder, position)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    open class RecyclerViewHolder(itemView: View) : ViewHolder(itemView)
}
