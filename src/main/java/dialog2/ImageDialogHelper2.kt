/*
 * Declares a controller interface whose default methods describe a translucent dialog: title and
 * message text come from the style2 bean, the negative label is the shared cancel string, and the
 * size comes from the image dialog dimensions. An implementer only has to supply style2, though
 * any default can be overridden. createDialog passes the controller to WebDialog.factory. The
 * object also holds one shared dismissAction Runnable, which every controller's onDialogDismiss
 * clears.
 */
package dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnyRes
import androidx.annotation.StringRes
import app.ui.binding.ScrollTextBinding
import dialog3.DialogUrlBean
import dialog3.WindowBackground
import resources.AppResources2

object ImageDialogHelper2 {

    /**
     * Each *TextRes getter returns null, so the dialog's title, message and negative label come
     * from the context-based getters below.
     */
    interface ImageDialogController : SimpleDialogController {

        @StringRes
        override fun getTitleTextRes(): Int? {
            return null
        }

        /**
         * style2 is evaluated on every call, so a controller that returns a fresh bean each time
         * can change the title between calls.
         */
        override fun getTitleText(context: Context): String {
            return style2.title
        }

        @StringRes
        override fun getMessageTextRes(): Int? {
            return null
        }

        override fun getMessageText(context: Context): String? {
            return style2.secondaryTitle
        }

        @StringRes
        override fun getPositiveTextRes(): Int? {
            return null
        }

        @StringRes
        override fun getNegativeTextRes(): Int? {
            return null
        }

        /**
         * The negative label is read through the given Context, so it follows that context's
         * locale and configuration.
         */
        override fun getNegativeText(context: Context): CharSequence? {
            return context.getString(AppResources2.Strings.cancel)
        }

        /**
         * getWidth and getHeight return pixel values resolved from the image dialog dimens, while
         * getWidthRes and getHeightRes return the generic dialog dimen ids unresolved.
         */
        override fun getWidth(context: Context): Float {
            return context.resources.getDimension(AppResources2.DimenResources.imageDialogWidth)
        }

        override fun getHeight(context: Context): Float {
            return context.resources.getDimension(AppResources2.DimenResources.imageDialogHeight)
        }

        @AnyRes
        override fun getWidthRes(): Int {
            return AppResources2.DimenResources.dialogWidth
        }

        @AnyRes
        override fun getHeightRes(): Int {
            return AppResources2.DimenResources.dialogHeight
        }

        override fun isFlowLayout(): Boolean {
            return false
        }

        override fun isCancelable(): Boolean {
            return true
        }

        override fun isCanceledOnTouchOutside(): Boolean {
            return false
        }

        /**
         * The ScrollTextBinding is inflated against container, but only its scroll view is
         * returned as the dialog content.
         */
        override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
            val binding = ScrollTextBinding.inflate(inflater, container)
            val sv = binding.scroll
            return sv
        }

        /**
         * This is the only abstract member, so every implementation must provide it; both
         * getTitleText and getMessageText read it.
         */
        val style2: DialogUrlBean

        override fun getStyle(): WindowBackground {
            return WindowBackground.Translucent
        }

        /**
         * This is not an override of SimpleDialogController; it always returns -1 unless an
         * implementer overrides it.
         */
        fun getDefaultGravity(): Int {
            return -1
        }

        override fun onDialogStart(dialog: Dialog?) {}

        /**
         * A null dialog is ignored; otherwise the positive button only dismisses.
         */
        override fun onPositiveClick(btn: View, dialog: Dialog?) {
            if (dialog != null) {
                dialog.dismiss()
            }
        }

        override fun onNegativeClick(btn: View, dialog: Dialog?) {
            super.onNegativeClick(btn, dialog)
        }

        /**
         * This clears the object-wide dismissAction, so a Runnable stored there does not outlive
         * the dismissal of any dialog built from these controllers.
         */
        override fun onDialogDismiss(dialog: Dialog?) {
            dismissAction = null
        }
    }

    /**
     * This is global mutable state shared by all controllers, and it is not synchronised.
     */
    var dismissAction: Runnable? = null

    fun createDialog(imgDialogCtrl: ImageDialogController): WebDialog {
        return WebDialog.factory(imgDialogCtrl)
    }
}
