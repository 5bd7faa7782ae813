package dialog2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import app.ui.binding.DialogBinding
import extension.bothTextsMissing
import extension.defaultLayoutParams
import extension.oneTextMissing
import resources.AppResources2

/**
 * A dialog that uses a controller to manage its content and behavior.
 *
 * The dialog's presentation and interactions are controlled by the [SimpleDialogController] interface,
 * which handles the title, messages, button text, styling, and callbacks. The dialog can be created
 * and configured using the [SimpleDialogFactory].
 *
 * @see SimpleDialogController
 * @see SimpleDialogFactory
 */
class SimpleDialog : BaseDialogFragment<DialogBinding>() {

    /**
     * The controller that manages the design and behavior of this dialog.
     */
    private var controller: SimpleDialogController? = null

    /**
     * Retrieves the controller that manages this dialog.
     *
     * Returns the view model's saved controller if it's not null. Otherwise, [controller]
     * is moved into the view model and returned.
     *
     * @return The controller instance or `null`.
     */
    private fun getController(): SimpleDialogController? {
        // The view model's controller takes precedence. The field only holds a controller until
        // the first call moves it there and clears it. After that, setController has no effect
        // while the view model still holds one.
        return viewModel.getSavedController() ?: run {
            viewModel.setSavedController(controller)
            controller = null
            viewModel.getSavedController()
        }
    }

    /**
     * Runs after addContentView in onViewReady. The controller is looked up again for each text.
     */
    private fun updateButtons() {
        val positiveString = getController()?.let {
            it.getPositiveText(requireContext())
        }
        // A button with null text keeps its layout visibility and gets no listener.
        positiveString?.also { text ->
            val btn = binding.rightButton
            btn.text = text
            btn.visibility = VISIBLE
            // The controller is resolved at click time, not captured when the listener is set.
            btn.setOnClickListener { view ->
                getController()?.onPositiveClick(btn, dialog)
            }
        }
        val negativeString = getController()?.getNegativeText(requireContext())
        negativeString?.also { text ->
            val btn = binding.leftButton
            btn.text = text
            btn.visibility = VISIBLE
            btn.setOnClickListener { view ->
                getController()?.onNegativeClick(btn, dialog)
            }
            // The dark background and white text apply to the left button only when the right
            // button is also shown.
            if (positiveString != null) {
                btn.setBackgroundResource(AppResources2.drawable.btn_bg_dark)
                btn.setTextColor(ContextCompat.getColor(requireContext(), AppResources2.color.white))
            }
        }
        if (bothTextsMissing(positiveString, negativeString)) {
            binding.flow.visibility = GONE
        } else {
            // Referenced ids are replaced only when isFlowLayout is true and oneTextMissing holds.
            // Otherwise the layout's own references stay.
            if (getController()?.isFlowLayout() == true) {
                if (oneTextMissing(positiveString, negativeString)) {
                    binding.flow.referencedIds = intArrayOf(
                        binding.leftButton.id,
                        binding.rightButton.id
                    )
                }
            }
        }
    }

    /**
     * Title and subtitle keep their layout visibility when their text is null.
     */
    private fun updateTexts() {
        val titleText = getController()?.getTitleText(requireContext())
        if (titleText != null) {
            binding.titleView.text = titleText
            binding.titleView.visibility = VISIBLE
        }
        val messageText = getController()?.getMessageText(requireContext())
        if (messageText != null) {
            binding.subtitleView.text = messageText
            binding.subtitleView.visibility = VISIBLE
        }
        if (bothTextsMissing(titleText, messageText)) {
            // Moves the guideline to 0 percent when bothTextsMissing holds for title and message.
            binding.guideline.setGuidelinePercent(0.0F)
        }
    }

    private fun addContentView() {
        binding.container.let { container ->
            getController()?.let { controller ->
                controller.createContentView(layoutInflater, container).run {
                    // Adds the view only to an empty container. A repeated call, or a view already
                    // attached by createContentView, is not added twice.
                    if (container.childCount == 0) {
                        // The view's own layout params win; defaultLayoutParams is used only when
                        // it has none.
                        val params = this.layoutParams ?: defaultLayoutParams()
                        container.addView(
                            this, params
                        )
                    }
                }
            }
        }
    }

    /**
     * Only takes effect until getController first moves the field into the view model.
     */
    fun setController(controller: SimpleDialogController?) {
        this.controller = controller
    }

    /**
     * Returns the dialog height as a [Float] value, taken from the controller.
     *
     * Falls back to `-1` when no controller is set.
     *
     * @param context The context used to access resources.
     * @return The computed height value as a Float.
     */
    override fun getDialogHeight(context: Context): Float {
        return getController()?.let {
            it.getHeight(context).toFloat()
        } ?: -1.0f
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
            // Reapplied on every start, so the controller's cancel settings override any earlier
            // setCancelable calls.
            setCancelable(this.isCancelable())
            getDialog()?.setCanceledOnTouchOutside(this.isCanceledOnTouchOutside())
        }
    }


    override fun getDialogWidth(context: Context): Float {
        return getController()?.let {
            it.getWidth(context).toFloat()
        } ?: -2.0f
    }

    /**
     * Order matters: texts, then content view, then buttons.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        updateTexts()
        addContentView()
        updateButtons()
    }

    /**
     * Factory for creating instances of [SimpleDialog].
     */
    companion object SimpleDialogFactory {

        /**
         * Creates an instance of [SimpleDialog] configured with the provided [controller].
         *
         * The factory assigns the given [controller] to the dialog and applies the style
         * defined by [SimpleDialogController.getStyle] using the controller's style resource.
         *
         * @param controller The controller used to manage the dialog's presentation and behavior.
         * @return A new [SimpleDialog] instance.
         */
        fun create(controller: SimpleDialogController): SimpleDialog {
            // Assigned straight to the field. It is moved into the view model on the first
            // getController call.
            return SimpleDialog().also {
                it.controller = controller
                it.setStyle(/*DialogFragment.STYLE_NORMAL*/0, controller.getStyle().styleRes)
            }
        }

    }

}
