package dialog2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.ui.binding.FrameBannerBinding
import extension.defaultLayoutParams

/**
 * A dialog that hosts the content view of its [SimpleDialogController] and forwards
 * clicks on its edit icon to [SimpleDialogController.onNegativeClick].
 *
 * The dialog can be created and configured using the [ImageDialogFactory].
 *
 * @see BaseDialogFragment
 * @see SimpleDialogController
 * @see ImageDialogFactory
 */
class ImageDialog : BaseDialogFragment<FrameBannerBinding>() {

    /**
     * The controller that manages the behavior and content of this dialog.
     */
    private var controller: SimpleDialogController? = null

    /**
     * Retrieves the current controller for managing the dialog.
     *
     * Returns the controller saved in the `viewModel`. If there is none, [controller] is
     * moved into the `viewModel` and the original field is reset to `null`.
     *
     * @return The controller adhering to the [SimpleDialogController] interface, or `null` if not set.
     */
    private fun getController(): SimpleDialogController? {
        // The view model's controller takes precedence. The field is cleared once moved, so later
        // setController calls are ignored while the view model holds one.
        return viewModel.getSavedController() ?: run {
            viewModel.setSavedController(controller)
            controller = null
            viewModel.getSavedController()
        }
    }

    /**
     * Binds a view to the negative listener.
     *
     * Retrieves the controller and executes its `onNegativeClick` method to handle click events
     * appropriately.
     */
    private fun bindClickListeners() {
        // The edit icon is the only click target. It routes to onNegativeClick, which
        // ImageDialogController implements as a dismiss.
        binding.banner.setOnClickListener { view ->
            getController()?.onNegativeClick(binding.banner, dialog)
        }
    }

    private fun addContentView() {
        binding.frame.let { container ->
            getController()?.let { controller ->
                controller.createContentView(layoutInflater, container).run {
                    // Adds the view only to an empty frame, so a repeated call does not add a
                    // second copy.
                    if (container.childCount == 0) {
                        // The view's own layout params win; defaultLayoutParams is used only when
                        // it has none.
                        val params = this.layoutParams ?: defaultLayoutParams()
                        container.addView(this, params)
                    }
                }
            }
        }
    }

    /**
     * Sets the controller used by this dialog.
     *
     * @param controller The controller managing the dialog's appearance and behavior.
     */
    fun setController(controller: SimpleDialogController?) {
        // Only takes effect until getController first moves the field into the view model.
        this.controller = controller
    }

    /**
     * Returns the dialog height as a [Float] value, taken from the controller.
     *
     * Falls back to `-1` when no controller is set.
     *
     * @param context The context used to access resources.
     * @return The computed height value.
     */
    override fun getDialogHeight(context: Context): Float {
        return getController()?.getHeight(context) ?: -1.0f
    }

    /**
     * Called when the dialog is dismissed.
     *
     * Notifies the [SimpleDialogController] through [SimpleDialogController.onDialogDismiss].
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The controller receives getDialog(), not the DialogInterface passed in.
        getController()?.onDialogDismiss(getDialog())
    }

    /**
     * Provides the theme resource ID associated with the managed dialog window.
     *
     * Taken from the controller's [SimpleDialogController.getStyle].
     *
     * @return The style resource ID, or `null` if no controller is present.
     */
    override fun getThemeResId(): Int? {
        return getController()?.let {
            it.getStyle().styleRes
        }
    }

    /**
     * Called when the fragment starts.
     *
     * Delegates to the controller's [SimpleDialogController.onDialogStart] callback with the current dialog
     * and applies the controller's cancel settings.
     */
    override fun onStart() {
        super.onStart()
        getController()?.run {
            this.onDialogStart(getDialog())
            // Reapplied on every start, so the controller's cancel settings override earlier
            // setCancelable calls.
            setCancelable(this.isCancelable())
            getDialog()?.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside())
        }
    }

    override fun getDialogWidth(context: Context): Float {
        return getController()?.getWidth(context) ?: -2.0f
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // The content view is added before the edit icon listener is bound.
        addContentView()
        bindClickListeners()
    }

    /**
     * Factory responsible for creating instances of [ImageDialog].
     */
    companion object ImageDialogFactory {

        /**
         * Creates an instance of [ImageDialog] configured with the provided [controller].
         *
         * The factory assigns the given [controller] to the dialog and applies the style
         * defined by [SimpleDialogController.getStyle] using the controller's style resource.
         *
         * @param controller The controller used to manage the dialog's presentation and behavior.
         * @return A new [ImageDialog] instance.
         */
        fun create(controller: SimpleDialogController): ImageDialog {
            return ImageDialog().also {
                // Goes through setController; the value reaches the view model on the first
                // getController call.
                it.setController(controller)
                it.setStyle(/*DialogFragment.STYLE_NORMAL*/0, controller.getStyle().styleRes)
            }
        }

    }

}
