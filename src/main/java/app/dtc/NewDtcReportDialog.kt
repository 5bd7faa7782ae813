/*
 * Shows a diagnostic trouble code report built from three lists, merged in the order 03, 07, 0A
 * into one list for a recycler view. onInitView merges the lists, sets the fault or no-fault state
 * through updateEmptyState and wires the two buttons: confirm reports through the callback set by
 * setResultCallback, and close dismisses. In the no-fault state a background thread counts down
 * three seconds on the tip text and then dismisses the dialog. Width and height start at 600 and
 * 1024 and are replaced by the display and configuration hooks, which widthDp and heightDp then
 * return.
 */
package app.dtc

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.DtcReportBinding
import app.util.AppHolder
import com.quamedex.cardashboard.bean.TroubleCodeBean
import dialog2.BaseBindingDialog
import resources.AppResources2.Strings

class NewDtcReportDialog(val errorList03: ArrayList<TroubleCodeBean>, val errorList07: ArrayList<TroubleCodeBean>, val errorList0A: ArrayList<TroubleCodeBean>, private val context: Context) : BaseBindingDialog<DtcReportBinding>(context) {
    private var callback: ResultCallback? = null
    override fun onInitView(savedInstanceState: Bundle?) {
        val newData = ArrayList<TroubleCodeBean>()
        newData.addAll(errorList03)
        newData.addAll(errorList07)
        newData.addAll(errorList0A)
        updateEmptyState(newData.size == 0)

        // The lambda keeps newData, so confirm reports on the same merged list the adapter shows;
        // with no callback set, the click does nothing.
        binding.btnDtcConfirm.setOnClickListener { view: View -> this.onConfirmClicked(newData, view) }
        binding.rvDtc.adapter = TroubleCodeAdapter(binding.rvDtc.context, newData)
        binding.rvDtc.layoutManager = LinearLayoutManager(binding.rvDtc.context)
        binding.btnDtcClose.setOnClickListener { view: View -> this.onCancelClicked(view) }
    }

    override fun createBinding(): DtcReportBinding {
        val binding = DtcReportBinding.inflate(layoutInflater)
        return binding
    }

    private var width = 600
    private var height = 1024
    override fun onDisplayChanged(width: Int) {
        this.width = width
    }

    override fun onConfigChanged(height: Int) {
        this.height = height
    }

    override val widthDp: Int get() {
        return width
    }

    override val heightDp: Int get() {
        return height
    }

    fun updateEmptyState(isEmpty: Boolean): Boolean {
        binding.rvDtc.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tvDtcNoErrTip.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.ivDtcNormalBg.visibility = if (isEmpty) View.VISIBLE else View.GONE

        if (isEmpty) {
            binding.tvDtcResult.text = AppHolder.application.resources.getString(Strings.dtc_report_no_fault)
            binding.tvDtcCount.text = ""
            binding.tvDtcCountSuffix.text = ""
            binding.tvDtcTip.text = AppHolder.application.resources.getString(Strings.dtc_report_no_fault_tip)
            binding.btnDtcConfirm.text = AppHolder.application.resources.getString(Strings.dtc_report_button_no_fault)
            // The countdown sleeps, so it runs on its own thread and posts each text change back
            // to the UI thread.
            Thread {
                runCountdown()
            }.start()
        } else {
            binding.tvDtcResult.text = AppHolder.application.resources.getString(Strings.dtc_report_fault_found)
            // This is the sum of the three list sizes, equal to the merged size: 2 + 1 + 0 codes
            // shows 3.
            binding.tvDtcCount.text = (errorList03.size + errorList07.size + errorList0A.size).toString()
            binding.tvDtcCountSuffix.text = AppHolder.application.resources.getString(Strings.dtc_report_count_unit)
            binding.tvDtcTip.text = AppHolder.application.resources.getString(Strings.dtc_report_tip)
            binding.btnDtcConfirm.text = AppHolder.application.resources.getString(Strings.dtc_report_button_fault)
        }

        return isEmpty
    }

    private fun onConfirmClicked(newData: ArrayList<TroubleCodeBean>, view: View) {
        // The callback receives true when the list is empty. The view state was already set in
        // onInitView.
        callback?.onResult(newData.isEmpty())
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * i runs 0, 1, 2 with a one-second sleep after each step, so dismiss comes about three seconds
     * after the start. The context given to the constructor must be an Activity, or the cast
     * throws.
     */
    private fun runCountdown() {
        var i = 0
        while (i < 3) {
            // index fixes the step value for the posted lambda, which would otherwise read the var
            // after later increments.
            val index = i
            (context as Activity).runOnUiThread { this.updateCountdownText(index) }
            Thread.sleep(1000)
            i++
        }

        dismiss()
    }

    private fun updateCountdownText(second: Int) {
        // 3 - second turns steps 0, 1, 2 into 3, 2, 1, and the string resource is used as the
        // format pattern.
        binding.tvDtcNoErrTip.text = String.format(context.getString(Strings.dtc_report_countdown), 3 - second)
    }

    fun setResultCallback(callback: ResultCallback) {
        this.callback = callback
    }

    interface ResultCallback {
        fun onResult(confirmed: Boolean)
    }
}
