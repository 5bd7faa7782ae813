/*
 * Shows a mixed list in which String items render as text rows and every other item renders as an
 * empty placeholder row. getItemViewType tags each position, onCreateViewHolder inflates the
 * matching binding for that tag, and onBindViewHolder dispatches on the holder's class. The
 * DiffCallback matches only items of the same kind, either both Strings or both
 * TripRecordInfoBean, and compares them by equality.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlaceholderItemBinding
import app.ui.binding.TextViewBinding
import com.quamedex.cardashboard.bean.TripRecordInfoBean

/**
 * 一个 RecyclerView 适配器，用于显示混合类型的列表项，可以是纯文本或行程记录信息。
 * @param onItemClick 点击列表项时的回调函数，传递当前项的文本内容。
 */
class MixedListAdapter(private val onItemClick: (String) -> Unit) :
        ListAdapter<Any, RecyclerView.ViewHolder>(DiffCallback()) {

    var selectedText = ""

    /**
     * 返回每个项目的视图类型。
     * @param position 当前项目的位置。
     * @return 如果项目是 String 类型，返回 -10，否则返回 0。
     *         这用于 onCreateViewHolder 方法中区分不同类型的 ViewHolder。
     */
    override fun getItemViewType(position: Int): Int {
        // Any non-String item, whether a TripRecordInfoBean or any other type, gets type 0 and so
        // a placeholder row.
        return if (getItem(position) is String) {
            -10 // 标识为文本类型
        } else {
            0 // 标识为占位视图类型
        }
    }

    /**
     * 创建 ViewHolder 实例。
     * 根据视图类型决定是创建 TextViewHolder 还是 EmptyViewHolder。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The -10 constant must match getItemViewType. Any other value, including 0, produces the
        // placeholder holder.
        return if (viewType == -10) {
            val binding = TextViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            TextViewHolder(binding)
        } else {
            val binding = PlaceholderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            EmptyViewHolder(binding)
        }
    }

    /**
     * 将数据绑定到 ViewHolder。
     * 根据 ViewHolder 的类型调用相应的绑定方法。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder holder receives the item, with an empty-string fallback, but its bind
        // ignores both arguments. Placeholders therefore show only their inflated layout.
        when (holder) {
            is TextViewHolder -> holder.bind(getItem(position))
            is EmptyViewHolder -> holder.bind(getItem(position)?:"", position)
        }
    }

    // 占位视图的 ViewHolder
    inner class EmptyViewHolder(val binding: PlaceholderItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * 绑定数据到占位视图。
         * @param item 当前项目的数据。
         * @param position 当前项目的位置。
         */
        fun bind(item: Any, position: Int) {
            // 占位视图不绑定数据
        }
    }

    // 文本项的 ViewHolder
    inner class TextViewHolder(val binding: TextViewBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * 绑定数据到文本项视图。
         * @param item 当前项目的数据（此处为文本）。
         */
        fun bind(item: Any) {
            // The root of TextViewBinding serves directly as the text view, and toString turns the
            // Any item into its displayed text.
            binding.root.text = item.toString()
        }
    }

    /**
     * 提供列表项比较能力，用于提高 RecyclerView 的更新效率。
     */
    class DiffCallback : DiffUtil.ItemCallback<Any>() {

        /**
         * 判断两个列表项是否为同一个项目。
         * 同类型的项目通过 equals 比较来确定。
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Items of different kinds, or of any type other than String and TripRecordInfoBean,
            // are never the same item. For such items DiffUtil removes the old row and inserts a
            // new one on every submitted list, even when two instances are equal.
            return when {
                oldItem is String && newItem is String -> {
                    oldItem == newItem
                }
                oldItem is TripRecordInfoBean && newItem is TripRecordInfoBean -> {
                    oldItem == newItem
                }
                else -> false
            }
        }

        /**
         * 判断两个列表项的内容是否相同。
         * 同类型的项目通过 equals 比较来确定。
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // This is reached only for pairs that areItemsTheSame accepted. Since both methods use
            // equality, a matched pair is always equal in content too.
            return when {
                oldItem is String && newItem is String -> {
                    oldItem == newItem
                }
                oldItem is TripRecordInfoBean && newItem is TripRecordInfoBean -> {
                    oldItem == newItem
                }

                else -> false
            }
        }
    }
}
