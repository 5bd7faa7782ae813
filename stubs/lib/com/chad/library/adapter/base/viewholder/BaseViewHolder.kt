/*
 * Stand-in for BaseViewHolder of BaseRecyclerViewAdapterHelper (JitPack only): a row holder that
 * sets its views by id. Only the members the app calls.
 */
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder = apply {
        itemView.findViewById<TextView>(viewId).text = value
    }

    /** A resource id of 0 clears the background. */
    fun setBackgroundResource(viewId: Int, backgroundRes: Int): BaseViewHolder = apply {
        itemView.findViewById<View>(viewId).setBackgroundResource(backgroundRes)
    }
}
