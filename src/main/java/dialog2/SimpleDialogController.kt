package dialog2

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dialog3.WindowBackground
import resources.AppResources2

/**
 * Controller for a simple dialog interface in an Android application.
 *
 * This interface defines the configuration and behavior of a dialog, including
 * its appearance, title text, button actions, and styling properties.
 */
interface SimpleDialogController {

    /**
     * Returns the resource ID of the positive button's text label, or null if no positive button text is to be displayed.
     *
     * @return An integer resource ID corresponding to a string resource, or null if the button should not be shown.
     */
    fun getPositiveTextRes(): Int? = null

    /**
     * Retrieves the dimension resource ID used for the width of the dialog.
     *
     * @return The dimension ID associated with the dialog width resource.
     */
    fun getWidthRes(): Int = AppResources2.DimenResources.dialog_width

    /**
     * Retrieves the style configuration for the dialog's background.
     *
     * @return The `WindowBackground` style to be applied to the dialog. Defaults to `WindowBackground.Translucent`.
     */
    fun getStyle(): WindowBackground = WindowBackground.Translucent

    /**
     * Calculates and retrieves the width of the dialog based on the provided context.
     *
     * @param context The context used to retrieve resources.
     * @return The width of the dialog in pixels.
     */
    fun getWidth(context: Context): Float {
        // getDimension returns pixels already scaled for the display. Overriding getWidthRes alone
        // is enough to change the width.
        return context.resources.getDimension(getWidthRes())
    }

    /**
     * Default height resource. getHeight reads it through this method, so overriding the resource
     * id is enough.
     */
    fun getHeightRes(): Int = AppResources2.DimenResources.dialog_height

    /**
     * Returns pixels for getHeightRes(), scaled by getDimension like getWidth.
     */
    fun getHeight(context: Context): Float {
        return context.resources.getDimension(getHeightRes())
    }

    /**
     * Creates and returns the content view placed in the dialog's container.
     *
     * @param inflater The `LayoutInflater` used to inflate the view.
     * @param viewContainer The parent `ViewGroup` into which the view will be placed.
     * @return The root `View` of the content.
     */
    fun createContentView(inflater: LayoutInflater, viewContainer: ViewGroup): View

    /**
     * Handles the click event for the negative button in the dialog.
     *
     * Override this method to specify custom behavior when the negative button is clicked.
     *
     * @param btn The [View] that is clicked. This is the negative button in the dialog.
     * @param dialog The [Dialog] that contains the button. Use this to perform actions on the dialog
     *               itself, such as dismissing or updating its content.
     */
    fun onNegativeClick(btn: View, dialog: Dialog?) {}

    /**
     * Returns the resource ID of the negative button's text label, or null if no negative button text is to be displayed.
     *
     * @return An integer resource ID corresponding to a string resource, or null if the button should not be shown.
     */
    fun getNegativeTextRes(): Int? = null

    /**
     * Provides a negative text to display on a button in the dialog.
     *
     * @param context The context this controller is associated with.
     * @return A CharSequence representing the negative text, or `null` if no text is to be displayed.
     */
    fun getNegativeText(context: Context): CharSequence? {
        // A null resource id gives null text. SimpleDialog then leaves the left button without
        // text or listener.
        return getNegativeTextRes()?.let {
            context.getString(it)
        }
    }

    /**
     * Returns the resource ID of the title's text label, or null if no title text is to be displayed.
     *
     * @return An integer resource ID corresponding to a string resource, or null if the title should not be shown.
     */
    fun getTitleTextRes(): Int? = null

    /**
     * Provides a title string for the given context.
     *
     * This function returns a `CharSequence` representing the title, or `null` if no title is to be displayed.
     *
     * @param context The application context.
     * @return A `CharSequence` containing the title, or `null` if no title should be displayed.
     */
    fun getTitleText(context: Context): CharSequence? {
        // Null unless getTitleTextRes or this method is overridden. SimpleDialog shows the title
        // view only for non-null text.
        return getTitleTextRes()?.let {
            context.getString(it)
        }
    }

    /**
     * Null unless getPositiveTextRes is overridden. SimpleDialog makes the right button visible
     * and clickable only for non-null text.
     */
    fun getPositiveText(context: Context): CharSequence? {
        return getPositiveTextRes()?.let {
            context.getString(it)
        }
    }

    /**
     * Default null, so there is no message unless this or getMessageText is overridden.
     */
    fun getMessageTextRes(): Int? = null

    /**
     * Either override the resource id or this method. SimpleDialog shows the subtitle only when
     * the result is non-null.
     */
    fun getMessageText(context: Context): CharSequence? {
        return getMessageTextRes()?.let {
            context.getString(it)
        }
    }

    /**
     * Returns whether the dialog is cancelable.
     *
     * @return true if the dialog is cancelable, false otherwise
     */
    fun isCancelable(): Boolean = true

    /**
     * Checks if the dialog is allowed to be canceled by touching outside of the dialog.
     *
     * @return true if touching outside the dialog is allowed to cancel it, false otherwise
     */
    fun isCanceledOnTouchOutside(): Boolean = true

    /**
     * Determines whether the button flow references both buttons when only one
     * of the button texts is present.
     *
     * @return true if the buttons are referenced by the flow, false otherwise.
     */
    fun isFlowLayout(): Boolean = false

    /**
     * Called when the dialog is dismissed.
     *
     * This method can be overridden to handle actions that should be performed
     * when the dialog is dismissed. By default, this method does nothing.
     *
     * @param dialog the dialog that has been dismissed.
     */
    fun onDialogDismiss(dialog: Dialog?) {}

    /**
     * Called when the dialog fragment starts.
     *
     * @param dialog the dialog being shown, or null
     */
    fun onDialogStart(dialog: Dialog?) {}

    /**
     * Handles the click event for the positive button in the dialog.
     *
     * Override this method to specify custom behavior when the positive button is clicked.
     *
     * @param btn The [View] that is clicked. This is the positive button in the dialog.
     * @param dialog The [Dialog] that contains the button. Use this to perform actions on the dialog
     *               itself, such as dismissing or updating its content.
     */
    fun onPositiveClick(btn: View, dialog: Dialog?) {}

}
