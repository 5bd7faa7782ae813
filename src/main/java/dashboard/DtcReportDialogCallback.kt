/*
 * Configures the translucent confirmation dialog shown before trouble codes are cleared. Its size,
 * message and negative text come from AppResources2, and it has no title or positive text
 * resource. Back and outside touches cancel it.
 */
package dashboard

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dtc.NewDtcReportDialog
import dialog2.TipDialogHelper
import dialog3.WindowBackground
import resources.AppResources2

internal class DtcReportDialogCallback(private val fragment: DashBoardFragment, private val reportDialog: NewDtcReportDialog) : TipDialogHelper.TipDialogController {
    override fun getWidthRes(): Int = AppResources2.DimenResources.tipDialogWidth
    override fun getHeightRes(): Int = AppResources2.DimenResources.tipDialogHeight
    override fun getMessageTextRes(): Int = AppResources2.Strings.clearCodesConfirmMessage
    override fun getNegativeTextRes(): Int = AppResources2.Strings.clearCodesNegativeButton
    override fun getTitleTextRes(): Int? = null
    override fun getPositiveTextRes(): Int? = null
    override fun isCancelable(): Boolean = true
    override fun isCanceledOnTouchOutside(): Boolean = true
    override fun getStyle(): WindowBackground = WindowBackground.Translucent

    override fun onDialogStart(dialog: Dialog?) {}

    override fun onDialogDismiss(dialog: Dialog?) {}

    /**
     * Clears the codes first, then dismisses this dialog, the report dialog and the fragment's
     * current dialog. The null-safe calls skip any dialog that is absent.
     */
    override fun onPositiveClick(btn: View, dialog: Dialog?) {
        fragment.cleanErrorCode()
        dialog?.dismiss()
        reportDialog.dismiss()
        fragment.currentDialog?.dismiss()
    }
}
