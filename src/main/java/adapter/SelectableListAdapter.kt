/*
 * Displays (name, value) pairs as selectable text rows and, when hasHead is set, renders position
 * 0 as a header showing that pair's value. Selection is tracked by value rather than index. A
 * click stores the row's name and value, refreshes the clicked row and the previously selected
 * row, then invokes onClick. Binding recolours any row whose value equals selectedValue and
 * records its position. The three selection fields are public vars, so code outside the adapter
 * can also set them.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeaderItemBinding
import app.ui.binding.SingleTextBinding
import resources.AppResources

/**
 * 一个用于显示 `List<Pair<String, String?>>` 的 RecyclerView.Adapter。
 * 它通常包含一个头部项目，用于显示当前值，并允许选择列表中的其他项目。
 *
 * @param hasHead 是否需要显示头部项目，头部项目用于显示当前选中的值。
 * @param onClick 点击列表项时的回调函数，传递当前项的键值对 (名称, 值)。
 */
class SelectableListAdapter(
    private val hasHead: Boolean = true, // 默认显示头部
    private val onClick: (Pair<String, String>) -> Unit
) : ListAdapter<Pair<String, String?>, RecyclerView.ViewHolder>(DiffCallback()) {
    var selectedValue = ""
    var selectedName = ""
    /**
     * Set during bind to the last bound row whose value matches selectedValue. It is only as
     * current as the most recent bind, and the click handler uses it to clear the old highlight.
     */
    var selectedPosition = 0

    /**
     * 返回每个项目的视图类型。
     * 如果 `hasHead` 为 true 且是第一个项目，则返回头部类型，否则返回普通项目类型。
     */
    override fun getItemViewType(position: Int): Int =
        if (hasHead){if (position == 0) -10 else 0}else{0}

    /**
     * 创建 ViewHolder 实例。
     * 根据视图类型决定是创建头部 ViewHolder 还是内容项 ViewHolder。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        if (!hasHead){
            // Without a header every position, including 0, is an ordinary row. With a header, the
            // -10 tag from getItemViewType selects the header layout.
            ItemViewHolder(SingleTextBinding
                .inflate(LayoutInflater.from(parent.context), parent, false))
        }else{
            if (viewType == -10)
            HeaderViewHolder(HeaderItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false))
            else
            ItemViewHolder(SingleTextBinding
                .inflate(LayoutInflater.from(parent.context), parent, false))
        }

    /**
     * 将数据绑定到 ViewHolder。
     * 根据 ViewHolder 的类型调用相应的绑定方法。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header shows the pair's second element, or a dash placeholder when it is null.
        // Ordinary rows with a null value show an empty string.
        when (holder) {
            is HeaderViewHolder -> getItem(position)?.let { holder.bind(it.second) }
            is ItemViewHolder -> getItem(position)?.let { holder.bind(it.second?:"", position) }
        }
    }

    // 头部 ViewHolder，显示当前值
    inner class HeaderViewHolder(val binding: HeaderItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(value: String?) {
            binding.valueText.text = value ?: "- -"
        }
    }

    // 普通内容项 ViewHolder
    inner class ItemViewHolder(val binding: SingleTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                val position = absoluteAdapterPosition
                val item = getItem(position) ?: return@setOnClickListener
                selectedName = item.first
                // A row with a null value updates selectedName but returns here, before any
                // refresh or onClick call, so selectedValue keeps its previous value.
                selectedValue = item.second ?: return@setOnClickListener
                // 刷新点击和之前选中的项目以更新其外观
                notifyItemChanged(position)
                // Rebinds run after this handler returns, so selectedPosition still names the
                // previously highlighted row at this point. If the clicked row was already
                // selected, the same position is refreshed twice.
                notifyItemChanged(selectedPosition)
                // 触发点击回调
                onClick(selectedName to selectedValue)
            }
        }

        /**
         * 绑定数据到内容项的 UI。
         * @param item 当前列表项的数据。
         * @param position 当前列表项的位置。
         */
        fun bind(item: String, position: Int) {
            // Matching compares values, so if several rows share selectedValue, all of them are
            // highlighted and selectedPosition ends on whichever bound last. The header never
            // takes part, because it uses its own holder.
            binding.text.text = item
            if( selectedValue == item ){
                selectedPosition = position
                binding.text.setTextColor( Color.BLACK )
                binding.container.setBackgroundResource( AppResources.Drawables.item_selected_bg )
            } else {
                binding.text.setTextColor( Color.WHITE )
                binding.container.setBackgroundResource( AppResources.Drawables.item_normal_bg )
            }
        }
    }

    /**
     * 提供列表项比较能力，用于提高 RecyclerView 的更新效率。
     */
    class DiffCallback : DiffUtil.ItemCallback<Pair<String, String?>>() {
        override fun areItemsTheSame(oldItem: Pair<String, String?>, newItem: Pair<String, String?>): Boolean {
            // Rows are identified by value alone. Two pairs with the same value but different
            // names count as the same item, so a name change arrives as a content change. A pair
            // that keeps its name but gets a new value counts as a removal plus an insertion.
            return oldItem.second == newItem.second
        }

        override fun areContentsTheSame(oldItem: Pair<String, String?>, newItem: Pair<String, String?>): Boolean {
            return oldItem == newItem
        }
    }
}
