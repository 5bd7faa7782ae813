/*
 * Handles the report dialog's result. True closes the dialog and launches DtcReportClickJob in the
 * fragment's lifecycle scope. False counts the mode 03, 07 and 0A codes and asks to confirm
 * clearing them.
 */
package dashboard

import androidx.lifecycle.lifecycleScope
import app.dtc.NewDtcReportDialog
import app.util.ToastUtils
import dialog2.TipDialogHelper
import kotlinx.coroutines.launch
import resources.AppResources2

class DtcReportDismissListener(private val dialog: NewDtcReportDialog, private val fragment: DashBoardFragment)
    :
    NewDtcReportDialog.ResultCallback {
    override fun onResult(result: Boolean) {
        if (result) {
            dialog.dismiss()
            fragment.lifecycleScope.launch {
                fragment.DtcReportClickJob()
            }
        } else {
            val gc = fragment.mode03Codes.size + fragment.mode07Codes.size
            val resNum = gc + fragment.mode0ACodes.size
            // For example, 2 + 0 + 1 = 3 opens the confirmation, and all-empty lists give 0 and a
            // no-codes toast.
            if (resNum > 0) {
                TipDialogHelper.createDialog(DtcReportDialogCallback(fragment, dialog)).showFromFragment(fragment)
            } else {
                ToastUtils.d(AppResources2.Strings.noTroubleCodesTip, true)
            }
        }
    }
}
