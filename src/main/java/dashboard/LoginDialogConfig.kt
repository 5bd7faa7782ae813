/*
 * Supplies the sign-in dialog's texts from app resources and handles its two buttons through the
 * dialog controller's hooks.
 */
package dashboard

import account.ipc.AccountManager
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dialog2.SimpleDialogController
import resources.AppResources2

/**
 * The home page's sign-in prompt: signing in opens the account page, later just closes it.
 */
class LoginDialogConfig : SimpleDialogController {
    override fun getTitleTextRes(): Int = AppResources2.Strings.loginDialogTitle

    override fun getMessageTextRes(): Int = AppResources2.Strings.loginDialogMessage

    override fun getPositiveTextRes(): Int = AppResources2.Strings.loginDialogPositive

    override fun getNegativeTextRes(): Int = AppResources2.Strings.loginDialogNegative

    /**
     * The dialog has no body beyond its message, so a bare empty View fills the content slot.
     */
    override fun createContentView(inflater: LayoutInflater, viewContainer: ViewGroup): View = View(inflater.context)

    override fun onPositiveClick(btn: View, dialog: Dialog?) {
        // The dialog is closed first; a null dialog is skipped, and the account page still opens.
        dialog?.dismiss()
        AccountManager.getInstance().openAccountPage()
    }

    override fun onNegativeClick(btn: View, dialog: Dialog?) {
        dialog?.dismiss()
    }
}
