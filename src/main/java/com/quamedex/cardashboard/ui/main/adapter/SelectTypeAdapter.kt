package com.quamedex.cardashboard.ui.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quamedex.cardashboard.common.model.ym.Instrument
import resources.AppResources2

/**
 * The home page's gauge type picker: one cell per type, named by its rid. The type of the gauge
 * being edited ([selectData]) is selected, and types already on a gauge ([ridList]) are marked in
 * use. A tap reports the tapped position, the position selected before and the type.
 */
class SelectTypeAdapter(
    private val dataList: List<Instrument.Data>,
    private val ridList: List<String>,
    private val listener: OnSelectListener,
) : RecyclerView.Adapter<SelectTypeAdapter.TypeHolder>() {
    var selectData: Instrument.Data? = null

    interface OnSelectListener {
        fun onSelect(position: Int, oldPosition: Int, type: Instrument.Data)
    }

    class TypeHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TypeHolder(
        LayoutInflater.from(parent.context).inflate(AppResources2.LayoutIds.item_select_type, parent, false) as TextView
    )

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: TypeHolder, position: Int) {
        val data = dataList[position]
        holder.name.text = data.name
        holder.name.isSelected = data == selectData
        holder.name.isActivated = data.rid.isNotEmpty() && data.rid in ridList
        holder.name.setOnClickListener {
            val oldPosition = dataList.indexOf(selectData).takeIf { it >= 0 } ?: holder.bindingAdapterPosition
            listener.onSelect(holder.bindingAdapterPosition, oldPosition, data)
        }
    }
}
