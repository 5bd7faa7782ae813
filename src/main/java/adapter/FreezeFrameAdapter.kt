/*
 * Lists DataItemBean entries as name and display-value text pairs through ListAdapter, which diffs
 * each submitted list on the PID of every item's data. Rows alternate indentation: even positions
 * sit flush left, while odd positions shift both texts right by a fixed 40dp margin. The indent is
 * computed once per adapter from the App instance's display metrics, so App.instance must be set
 * before the adapter is constructed.
 */
package adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualTextBinding
import com.quamedex.cardashboard.App
import datapage.DataItemBean

class FreezeFrameAdapter : ListAdapter<DataItemBean, FreezeFrameAdapter.FreezeFrameViewHolder>(
    FreezeFrameDiffCallback() ) {

    /**
     * The 40dp width is converted to pixels by applyDimension. The
     * result is applied as a pixel left margin on odd rows.
     */
    val indentPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
    40f,
    App.instance!!.resources.displayMetrics)

    inner class FreezeFrameViewHolder(
        val binding: DualTextBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        // Both margins are written on every bind because holders are recycled. Without the even
        // branch, a holder that earlier showed an odd row would keep its indent. Position 3 gets
        // the indent; position 4 gets none.
        fun bind(bean: DataItemBean,pos:Int) {
            if (pos%2==0){
               val layoutParams = binding.firstText.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = 0
                binding.firstText.layoutParams = layoutParams
                val layoutParams1 = binding.secondText.layoutParams as LinearLayout.LayoutParams
                layoutParams1.leftMargin = 0
                binding.secondText.layoutParams = layoutParams1
            }else{
                val layoutParams = binding.firstText.layoutParams as LinearLayout.LayoutParams
                // toInt truncates the pixel value; for example, 40dp at density 1.5 gives 60px.
                layoutParams.leftMargin = indentPx.toInt()
                binding.firstText.layoutParams = layoutParams
                val layoutParams1 = binding.secondText.layoutParams as LinearLayout.LayoutParams
                layoutParams1.leftMargin = indentPx.toInt()
                binding.secondText.layoutParams = layoutParams1
            }
            binding.firstText.text = bean.data.name
            binding.secondText.text = bean.displayValue
        }
    }

    /**
     * Returns a copy of the current list, so changes to the result do not alter the adapter's
     * data.
     */
    fun currentItems(): List<DataItemBean> = currentList.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FreezeFrameViewHolder(
        DualTextBinding.inflate(LayoutInflater.from(parent.context), parent, false) )

    override fun onBindViewHolder(holder: FreezeFrameViewHolder, position: Int) {
        holder.bind(getItem(position),position)
    }

    class FreezeFrameDiffCallback : DiffUtil.ItemCallback<DataItemBean>() {
        override fun areItemsTheSame(oldItem: DataItemBean, newItem: DataItemBean): Boolean {
            // Items with the same PID count as the same row, so a new value for a PID rebinds that
            // row in place instead of removing and inserting it. areContentsTheSame then relies on
            // DataItemBean equality to decide whether a rebind is needed.
            return oldItem.data.pid == newItem.data.pid
        }

        override fun areContentsTheSame(oldItem: DataItemBean, newItem: DataItemBean): Boolean {
            return oldItem == newItem
        }
    }
}
