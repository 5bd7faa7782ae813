/*
 * Declares a controller interface whose defaults build a cancelable tip dialog. The content is a
 * single text view showing the title resolved from getTitleRes, with confirm and cancel labels and
 * the tip dialog dimensions. Both buttons only dismiss. createDialog passes a controller to
 * WebDialog.factory, so an implementer typically overrides getTitleRes and, where needed, the
 * message.
 */
package dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnyRes
import androidx.annotation.StringRes
import app.ui.binding.TextOnlyBinding
import dialog3.WindowBackground
import resources.AppResources2

/**
 * 简单对话框
 */
object TipDialogHelper {

    /**
     * Every member has a default, so an empty implementation is valid, but it shows an empty text
     * view because getTitleRes returns null.
     */
    interface TipDialogController : SimpleDialogController {

        @StringRes
        override fun getTitleTextRes(): Int? {
            return null
        }

        @StringRes
        fun getTitleRes(): Int? {
            return null
        }

        /**
         * This resolves getTitleRes through the given context. For example, a null id gives a null
         * title rather than throwing.
         */
        fun getTitle(context: Context): CharSequence? {
            val number = getTitleRes()
            return if (number != null) context.getString(number) else null
        }

        @StringRes
        override fun getMessageTextRes(): Int? {
            return null
        }

        /**
         * This delegates to the SimpleDialogController default unchanged.
         */
        override fun getMessageText(context: Context): CharSequence? {
            return super.getMessageText(context)
        }

        @StringRes
        override fun getPositiveTextRes(): Int? {
            return null
        }

        override fun getPositiveText(context: Context): CharSequence? {
            return context.getString(AppResources2.Strings.confirm)
        }

        @StringRes
        override fun getNegativeTextRes(): Int? {
            return null
        }

        override fun getNegativeText(context: Context): CharSequence? {
            return context.getString(AppResources2.Strings.cancel)
        }

        /**
         * These are pixel sizes from the tip dialog dimens; the *Res getters below return the
         * generic dialog dimen ids instead.
         */
        override fun getWidth(context: Context): Float {
            return context.resources.getDimension(AppResources2.DimenResources.tipDialogWidth)
        }

        override fun getHeight(context: Context): Float {
            return context.resources.getDimension(AppResources2.DimenResources.tipDialogHeight)
        }

        @AnyRes
        override fun getWidthRes(): Int {
            return AppResources2.DimenResources.dialogWidth
        }

        @AnyRes
        override fun getHeightRes(): Int {
            return AppResources2.DimenResources.dialogHeight
        }

        override fun getStyle(): WindowBackground {
            return WindowBackground.Translucent
        }

        /**
         * Unlike the image dialog controller, this one reports a flow layout and cancellation on
         * an outside touch.
         */
        override fun isFlowLayout(): Boolean {
            return true
        }

        override fun isCancelable(): Boolean {
            return true
        }

        override fun isCanceledOnTouchOutside(): Boolean {
            return true
        }

        /**
         * The title is set on the text view itself, using that view's own context, so it is the
         * dialog's main content rather than a separate title.
         */
        override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
            val textView = TextOnlyBinding.inflate(inflater, container).text
            val context = textView.context
            textView.text = getTitle(context)
            return textView
        }

        override fun onDialogStart(dialog: Dialog?) {}

        /**
         * The positive and negative buttons behave the same: each dismisses a non-null dialog and
         * does nothing else.
         */
        override fun onPositiveClick(btn: View, dialog: Dialog?) {
            if (dialog != null) {
                dialog.dismiss()
            }
        }

        override fun onNegativeClick(btn: View, dialog: Dialog?) {
            if (dialog != null) {
                dialog.dismiss()
            }
        }

        override fun onDialogDismiss(dialog: Dialog?) {}
    }

    fun createDialog(tipDialogCtrl: TipDialogController): WebDialog {
        return WebDialog.factory(tipDialogCtrl)
    }
}
