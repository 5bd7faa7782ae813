/*
 * Shows a list of TroubleCodeBean entries, each row bound through DragListBinding. A row holds a
 * label chosen by type, the error code in a format string, and a nested list of its ErrorCodeBean
 * entries. Tapping the label or the image opens a MessageDialog whose title and message also
 * depend on type, built with the context passed to the adapter. No diff callback is supplied to
 * DiffListAdapter.
 */
package app.dtc

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.DragListBinding
import app.util.AppHolder
import com.quamedex.cardashboard.bean.ErrorCodeBean
import com.quamedex.cardashboard.bean.TroubleCodeBean
import com.quamedex.cardashboard.ui.view.rv.DiffListAdapter
import com.quamedex.cardashboard.ui.view.rv.RecyclerAdapter
import dialog2.MessageDialog
import diff.ListDiffCallback
import resources.AppResources2

class TroubleCodeAdapter(val context: Context, datas: MutableList<TroubleCodeBean>) :
    DiffListAdapter<TroubleCodeBean, TroubleCodeAdapter.TroubleCodeViewHolder>(datas) {


    /**
     * Every row inflates this layout, which must contain the views DragListBinding binds.
     */
    override val itemLayout = AppResources2.LayoutIds.dragList

    override fun onBindItem(
        item: TroubleCodeBean,
        viewHolder: TroubleCodeViewHolder,
        position: Int
    ) {
        viewHolder.bind2(item)
    }

    override fun createViewHolder(itemView: View): TroubleCodeViewHolder {
        return TroubleCodeViewHolder(itemView)
    }

    override fun createDiffCallback(
        oldList: List<Any>,
        newList: List<Any>
    ): ListDiffCallback? {
        return null
    }

    inner class TroubleCodeViewHolder(layout: View) : RecyclerAdapter.RecyclerViewHolder(layout) {

        /**
         * Bound once per holder; bind2 reuses it for every item the holder shows.
         */
        private val binding: DragListBinding = DragListBinding.bind(layout)

        fun bind2(item: TroubleCodeBean) {

            // Only types 1 to 3 set a label; any other type leaves whatever text the recycled view
            // held before.
            when (item.type) {

                1 -> binding.secondText.setText(AppHolder.application.getString(AppResources2.Strings.troubleType1Label))

                2 -> binding.secondText.setText(AppHolder.application.getString(AppResources2.Strings.troubleType2Label))

                3 -> binding.secondText.setText(AppHolder.application.getString(AppResources2.Strings.troubleType3Label))
            }
            binding.firstText.let {
                it.setText(it.context.getString(AppResources2.Strings.troubleCodeFormat, item.errorCode))

            }
            // A new ErrorCodeAdapter and layout manager are made on every bind. Null errorBeans
            // gives an empty nested list rather than the previous item's entries.
            binding.recyclerView.run {
                adapter = item.errorBeans?.let { list -> ErrorCodeAdapter(list) } ?: ErrorCodeAdapter(
                    emptyList<ErrorCodeBean>()
                )
                layoutManager = LinearLayoutManager(context)
            }

            // Both listeners are replaced on each bind, so the type they capture is the current
            // item's.
            binding.secondText.setOnClickListener {
                showDialog(item.type)
            }
            binding.image.setOnClickListener {
                showDialog(item.type)
            }
        }

        /**
         * Types outside 1 to 3 open nothing.
         */
        fun showDialog(type: Int) {
            when (type) {

                1 ->
                    MessageDialog(
                        this@TroubleCodeAdapter.context,
                        AppHolder.application.getString(AppResources2.Strings.troubleType1Title),
                        AppHolder.application.getString(AppResources2.Strings.troubleType1Message)
                    ).show()

                2 ->
                    MessageDialog(
                        this@TroubleCodeAdapter.context,
                        AppHolder.application.getString(AppResources2.Strings.troubleType2Title),
                        AppHolder.application.getString(AppResources2.Strings.troubleType2Message)
                    ).show()

                3 ->
                    MessageDialog(
                        this@TroubleCodeAdapter.context,
                        AppHolder.application.getString(AppResources2.Strings.troubleType3Title),
                        AppHolder.application.getString(AppResources2.Strings.troubleType3Message)
                    ).show()


            }
        }
    }


}
