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

/**
 * Confirms clearing trouble codes. Title, sub-message and positive text stay null, and only the
 * negative text is set.
 */
internal class DtcReportDialogCallback(private val fragment: DashBoardFragment, private val reportDialog: NewDtcReportDialog) : TipDialogHelper.TipDialogController {
    override val widthRes: Int = AppResources2.DimenResources.tipDialogWidth
    override val heightRes: Int = AppResources2.DimenResources.tipDialogHeight
    override val messageTextRes: Int = AppResources2.Strings.clearCodesConfirmMessage
    override val negativeButtonTextRes: Int = AppResources2.Strings.clearCodesNegativeButton
    override val titleTextRes: Int? = null
    override val positiveButtonTextRes: Int? = null
    override val subMessageTextRes: Int? = null
    override val isCancelable: Boolean = true
    override val isCanceledOnTouchOutside: Boolean = true
    override val showNegativeButton: Boolean = true
    override val windowBackground: WindowBackground = WindowBackground.Default

    override fun onShow(dialog: Dialog?) {}

    override fun onDismiss(dialog: Dialog?) {}

    /**
     * Codes are cleared before any dialog closes. Then the tip, the report and the fragment's
     * current dialog are dismissed, skipping nulls.
     */
    override fun onPositiveClick(btn: View, dialog: Dialog?) {
        fragment.cleanErrorCode()
        dialog?.dismiss()
        reportDialog.dismiss()
        fragment.currentDialog?.dismiss()
    }
}
