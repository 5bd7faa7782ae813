package dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ImageOverlayBinding
import com.bumptech.glide.Glide
import dialog3.DialogUrlBean
import resources.AppResources2

/**
 * Helper object for creating image-based dialogs.
 *
 * Wraps dialog creation logic for image display dialogs,
 * providing a convenient way to create ImageDialog instances.
 */
object ImageDialogHelper {

    /**
     * Creates an ImageDialog using the provided controller.
     *
     * @param imgDialogCtrl The controller managing the dialog's behavior and appearance
     * @return ImageDialog instance ready to display
     */
    fun createDialog(imgDialogCtrl: ImageDialogController): ImageDialog {
        // The factory stores the controller on the dialog and applies the theme from
        // getStyle().styleRes before the dialog is returned.
        return ImageDialog.ImageDialogFactory.create(imgDialogCtrl)
    }

    /**
     * Interface for controlling the presentation and behavior of image dialogs.
     *
     * Extends SimpleDialogController and provides additional customization
     * for image display dialogs, including image loading and negative click handling.
     */
    interface ImageDialogController: SimpleDialogController {

        /**
         * Queried again by createContentView, getMessageText and getTitleText, so each dialog
         * build reads it several times.
         */
        fun getImageInfo(): DialogUrlBean

        /**
         * Retrieves the resource ID of the default image to be displayed.
         *
         * @return The resource ID of the default image.
         *         Returns -1 to indicate that no default is set.
         */
        fun getDefaultImageRes(): Int = -1

        /**
         * Dismisses the dialog when the negative button is clicked.
         *
         * @param btn The view that was clicked.
         * @param dialog The Dialog instance from which the view was clicked, or `null`.
         */
        override fun onNegativeClick(btn: View, dialog: Dialog?) {
            // With a null dialog nothing is dismissed and no error is raised.
            dialog?.dismiss()
        }

        /**
         * Creates and returns a view for the dialog's content.
         *
         * Inflates an [ImageOverlayBinding] using the specified `inflater` and `container`
         * and returns its image view. The first URL of [getImageInfo] is loaded with Glide,
         * using [getDefaultImageRes] when it is set. Without a URL, the default image is
         * shown directly when it is set.
         *
         * @param inflater The LayoutInflater used to inflate the content view.
         * @param container The parent ViewGroup into which the content view will be placed.
         * @return The View representing the contents of the dialog.
         */
        override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
            val binding = ImageOverlayBinding.inflate(
                inflater, container
            )
            val contentView = binding.badge
            val defaultRes = getDefaultImageRes()
            // Only the first URL is used; a null list and an empty list both give null, which
            // takes the no-URL branch.
            val imageRes = getImageInfo().urlList?.firstOrNull()
            if (imageRes != null) {
                val request = Glide.with(container.context).load(imageRes)
                // -1 is the "no default image" value from getDefaultImageRes, so the request is
                // built without a default resource.
                if (defaultRes == -1)
                    request.into(contentView)
                else
                    request.placeholder(defaultRes).into(contentView)
            } else {
                // With no URL and no default resource, the view keeps whatever the layout gives
                // it.
                if (defaultRes != -1) contentView.setImageResource(defaultRes)
            }
            // Returns binding.badge rather than a binding root, so only this view is added to the
            // dialog's container.
            return contentView
        }

        /**
         * Returns the width of the dialog in pixels.
         *
         * Retrieves the width from the context's resources using a dimension defined in `AppResources2`.
         *
         * @param context The context to access resources.
         * @return The width of the dialog as a Float.
         */
        override fun getWidth(context: Context): Float = context.resources.getDimension(AppResources2.DimenResources.image_dialog_width)

        override fun getHeight(context: Context): Float = context.resources.getDimension(AppResources2.DimenResources.image_dialog_height)

        /**
         * Always non-null, unlike the base version, which returns null when getNegativeTextRes is
         * null.
         */
        override fun getNegativeText(context: Context): CharSequence? = context.getString(AppResources2.Strings.image_dialog_negative)

        /**
         * Retrieves the message text.
         *
         * Provides the secondary title of [getImageInfo]. If null, no message is displayed.
         *
         * @param context The Android Context.
         * @return The message text, or null if no message is needed.
         */
        override fun getMessageText(context: Context): String? {
            return getImageInfo().secondaryTitle
        }

        /**
         * title is a non-null String here, so image dialogs never report a missing title.
         */
        override fun getTitleText(context: Context): String = getImageInfo().title
    }
}
