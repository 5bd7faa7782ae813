/*
 * Provides a controller interface with default settings for a trouble code report shown in an
 * ImageDialog, and a factory that hands a controller to ImageDialog.create. Implementers supply
 * errorCodes, warningCodes and otherCodes, which default to empty lists. createContentView
 * inflates the report layout into the container, merges the three lists, sets the fault or
 * no-fault state and attaches a TroubleCodeAdapter; refreshAdapter later merges again and feeds
 * the existing adapter. Size, title and button labels come from resources, and the cancel button
 * cancels the dialog.
 */
package app.dtc

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import annotations.ResourceIdRef
import annotations.RetainedNullMarker
import app.ui.binding.DtcReportBinding
import app.util.AppHolder
import com.quamedex.cardashboard.bean.TroubleCodeBean
import dialog2.ImageDialog
import dialog2.SimpleDialogController
import dialog3.WindowBackground
import resources.AppResources2.DimenResources
import resources.AppResources2.Strings

object DtcReportDialogs {

    fun createDialog(dtctrl: DtcReportController): ImageDialog {
        return ImageDialog.create(dtctrl)
    }

    interface DtcReportController : SimpleDialogController {

        override fun isCancelable(): Boolean {
            return true
        }

        fun isShowingWhenLocked(): Boolean {
            return true
        }

        fun onDismissed(dialog: Dialog?) {

        }

        override fun isFlowLayout(): Boolean {
            return true
        }

        override fun getMessageText(context: Context): CharSequence? {
            return super.getMessageText(context)
        }

        /**
         * getDimension converts the resource to pixels for the current display, so width and
         * height are pixel values, while getWidthRes and getHeightRes return resource ids.
         */
        override fun getWidth(context: Context): Float {
            return context.resources.getDimension(DimenResources.dtc_dialog_width)
        }

        override fun getHeight(context: Context): Float {
            return context.resources.getDimension(DimenResources.dtc_dialog_height)
        }

        @ResourceIdRef
        override fun getWidthRes(): Int {
            return DimenResources.dtc_dialog_layout_width
        }

        fun getDialogStyle(): WindowBackground {
            return WindowBackground.Translucent
        }

        @ResourceIdRef
        override fun getHeightRes(): Int {
            return DimenResources.dtc_dialog_layout_height
        }

        override fun getPositiveButtonText(context: Context): CharSequence? {
            return super.getPositiveButtonText(context)
        }

        override fun getTitleRes(): Int {
            return Strings.dtc_report_title
        }

        override fun getNegativeButtonText(context: Context): CharSequence? {
            return super.getNegativeButtonText(context)
        }

        override fun getPositiveButtonRes(): Int {
            return Strings.dtc_report_positive
        }

        override fun getNeutralButtonText(context: Context): CharSequence? {
            return super.getNeutralButtonText(context)
        }

        @RetainedNullMarker
        override fun getNeutralButtonRes(): Int? {
            return null
        }

        override fun getNegativeButtonRes(): Int {
            return Strings.dtc_report_negative
        }

        override fun onCancelClick(btn: View, dialog: Dialog?) {
            // Dialog.cancel runs any cancel listener before dismissing; a null dialog is ignored.
            dialog?.cancel()
        }

        override fun onConfirmClick(btn: View, dialog: Dialog?) {
            super.onConfirmClick(btn, dialog)
        }

        override fun onDialogShown(dialog: Dialog?) {

        }

        override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
            // With attachToRoot true, the inflated layout is added to the container here, and
            // bindContent returns that same layout root.
            val binding = DtcReportBinding.inflate(inflater, container, true)
            return bindContent(binding)
        }

        /**
         * If errorCodes returns an ArrayList, warningCodes and otherCodes are appended to that same
         * instance in place, in that order; otherwise they are appended to a copy.
         */
        private fun bindContent(binding: DtcReportBinding): View {

            // errorCodes 返回 ArrayList 时直接在其上追加其它故障码，否则追加到其副本上
            val data = errorCodes as? ArrayList<TroubleCodeBean> ?: ArrayList<TroubleCodeBean>(errorCodes)
            data.addAll(warningCodes)
            data.addAll(otherCodes)

            // The state is decided on the merged list, so codes in any one of the three lists
            // select the fault state.
            updateEmptyState(binding, data.isEmpty())

            binding.rvDtc.adapter = TroubleCodeAdapter(binding.rvDtc.context, data)
            binding.rvDtc.layoutManager = LinearLayoutManager(binding.rvDtc.context)
            return binding.root
        }

        /**
         * With all three getters left at their defaults, the merged list is empty and the no-fault
         * state shows.
         */
        val errorCodes: List<TroubleCodeBean>
            get() {
                return emptyList()
            }

        val warningCodes: List<TroubleCodeBean>
            get() {
                return emptyList()
            }

        val otherCodes: List<TroubleCodeBean>
            get() {
                return emptyList()
            }

        /**
         * Switches between the list and the no-fault tip and background, fills the result, count
         * and tip texts, and returns isEmpty so refreshAdapter can branch on it. The count is the
         * sum of the three getters' sizes, read again here.
         */
        private fun updateEmptyState(binding: DtcReportBinding, isEmpty: Boolean): Boolean {
            binding.rvDtc.visibility = if (isEmpty) View.GONE else View.VISIBLE
            binding.tvDtcNoErrTip.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.ivDtcNormalBg.visibility = if (isEmpty) View.VISIBLE else View.GONE

            if (isEmpty) {
                binding.tvDtcResult.text = "检测完成,未发现故障码"
                binding.tvDtcCount.text = ""
                binding.tvDtcCountSuffix.text = ""
                binding.tvDtcTip.text =
                    AppHolder.instance.application.resources.getString(Strings.dtc_report_tip)
            } else {
                binding.tvDtcResult.text = AppHolder.instance.application.resources.getString(Strings.dtc_report_fault_found)
                binding.tvDtcCount.text = (errorCodes.size + warningCodes.size + otherCodes.size).toString()
                binding.tvDtcCountSuffix.text = AppHolder.instance.application.resources.getString(Strings.dtc_report_count_unit)
                binding.tvDtcTip.text = AppHolder.instance.application.resources.getString(Strings.dtc_report_tip)
            }

            return isEmpty
        }

        private fun refreshAdapter(binding: DtcReportBinding, position: Int) {
            // The cast requires bindContent to have set a TroubleCodeAdapter first; otherwise it
            // throws.
            val adapter = binding.rvDtc.adapter as TroubleCodeAdapter
            // Repeats the merge from bindContent, with the same in-place append when errorCodes
            // returns an ArrayList.
            val data = errorCodes as? ArrayList<TroubleCodeBean> ?: ArrayList<TroubleCodeBean>(errorCodes)
            data.addAll(warningCodes)
            data.addAll(otherCodes)
            // 不为空时刷新列表并回到顶部
            if (!updateEmptyState(binding, data.isEmpty())) {
                adapter.updateItems(data)
                binding.rvDtc.scrollToPosition(0)
            }
        }
    }
}
