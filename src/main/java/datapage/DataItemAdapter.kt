/*
 * Shows a list of data items whose live values arrive as command results. Lists come in through
 * submit, which lets only one deduplicated list through until dispatched is reset. Results then go
 * through applyResult, which writes the value into matching items and posts an UpdateValue
 * payload, so a bound row refreshes only its value and out-of-range styling instead of being
 * rebound in full.
 */
package datapage

import android.view.View
import androidx.core.view.children
import androidx.core.view.isInvisible
import binding.WebDialog
import command.CommandResult
import com.quamedex.cardashboard.ui.view.rv.DiffListAdapter
import com.quamedex.cardashboard.ui.view.rv.RecyclerAdapter.RecyclerViewHolder
import resources.AppResources2
import java.util.concurrent.atomic.AtomicBoolean

class DataItemAdapter(datas: List<DataItemBean> = emptyList()) :
    DiffListAdapter<DataItemBean, DataItemAdapter.ViewHolder>(datas) {

    /**
     * Set by the first deduplicating submit and never reset in this class: the page resets it once
     * the list is laid out, and until then later deduplicated submits are dropped.
     */
    val dispatched = AtomicBoolean(false)

    override val itemLayout: Int = AppResources2.LayoutIds.data_item

    override fun createViewHolder(itemView: View): ViewHolder = ViewHolder(itemView)

    /**
     * Failed results are ignored, so a row keeps its last good value; every item whose pid matches
     * is updated, not just the first.
     */
    fun applyResult(result: CommandResult) {
        if (!result.success) return
        datas.forEachIndexed { index, item ->
            if (item.data.pid == result.command.pid) {
                datas[index].value = result.result
                notifyItemChanged(index, Payload.UpdateValue)
            }
        }
    }

    /**
     * No payload means a full bind through the two-argument overload; with payloads only value and
     * state are redrawn, and several merged UpdateValue payloads just rebind the same current
     * value.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        payloads.forEach { payload ->
            when (payload) {
                is Payload.UpdateValue -> {
                    holder.bindValue(datas[position])
                }
            }
        }
    }

    override fun onBindItem(item: DataItemBean, holder: ViewHolder, position: Int) {
        holder.bindItem(item)
    }

    sealed class Payload {
        data object UpdateValue : Payload()
    }

    class ViewHolder(layout: View) : RecyclerViewHolder(layout) {
        val binding = WebDialog.bind(layout)

        fun bindItem(item: DataItemBean) {
            binding.tvItemName.text = item.data.name
            binding.tvItemRange.text = binding.tvItemRange.context.getString(AppResources2.Strings.range_format, item.data.range)
            bindValue(item)
        }

        fun bindValue(item: DataItemBean) {
            binding.tvItemValue.text = item.displayValue
            updateState(item)
        }

        /**
         * All state views follow isOutOfRange together: container, range text, warning icon and
         * every child of clItemFirst switch in one pass, and the hidden icon keeps its layout
         * space.
         */
        fun updateState(item: DataItemBean) {
            binding.itemContainer.isActivated = item.isOutOfRange
            binding.ivItemWarn.isInvisible = !item.isOutOfRange
            binding.tvItemRange.isActivated = item.isOutOfRange
            binding.clItemFirst.children.forEach { child ->
                child.isActivated = item.isOutOfRange
            }
        }
    }

    /**
     * Returns whether the list reached submit2; a plain submit always goes through and leaves
     * dispatched untouched.
     */
    fun submit(datas: List<DataItemBean>, deduplicate: Boolean = false): Boolean =
        // 决定是否走“去重”分支
        if (deduplicate) {
            if (dispatched.compareAndSet(false, true)) {
                submit2(datas)
                true
            } else false
        } else {
            submit2(datas)
            true
        }
}
