package dialog2

import android.content.Context
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.ui.binding.LoadingDialogBinding

/**
 * Dialog that displays a loading spinner with an optional message.
 */
class LoadingDialog(context: Context) : BaseBindingDialog<LoadingDialogBinding>(context) {

    /**
     * Sets [showDelay].
     *
     * @param value The new value.
     */
    override fun onDisplayChanged(value: Int) {
        // Writes showDelay, which getWidthDp returns as the width in dp.
        showDelay = value
    }

    /**
     * Sets [showDuration].
     *
     * @param value The new value.
     */
    override fun onConfigChanged(value: Int) {
        // Writes showDuration, which getHeightDp returns as the height in dp.
        showDuration = value
    }
    /**
     * Value returned by [getWidthDp].
     *
     * Default: 100
     */
    var showDelay: Int = 100
    /**
     * Value returned by [getHeightDp].
     *
     * Default: 800
     */
    var showDuration: Int = 800

    /**
     * Creates the binding for this dialog.
     *
     * @return The LoadingDialogBinding for this dialog instance.
     */
    override fun createBinding(): LoadingDialogBinding {
        return LoadingDialogBinding.inflate(layoutInflater)
    }

    /**
     * Initializes the dialog view.
     *
     * Sets up an infinite rotation animation on the spinner view.
     * The dialog is set to be non-cancelable by the user.
     *
     * @param bundle The saved instance state bundle, or null if this is the first creation.
     */
    override fun onInitView(bundle: Bundle?) {
        // Rotates 0 to 360 degrees around the spinner's own centre (0.5, 0.5 of its size).
        val aniRotate = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // One full turn every 1000 ms at constant speed, because of the linear interpolator.
            duration = 1000L
            // -1 is Animation.INFINITE, so the spin runs until the view or dialog goes away.
            repeatCount = -1
            interpolator = LinearInterpolator()
        }
        binding.spinner.apply {
            startAnimation(aniRotate)
        }
        // The back key cannot cancel it; the caller must dismiss it.
        setCancelable(false)
    }

    /**
     * Sets the message text of the dialog.
     *
     * @param text The message text to set
     */
    fun setMessage(text: String) {
        binding.message.text = text
    }

    /**
     * Width in dp comes from showDelay, 100 by default.
     */
    override val widthDp: Int get() {
        return showDelay
    }

    /**
     * Height in dp comes from showDuration, 800 by default.
     */
    override val heightDp: Int get() {
        return showDuration
    }

}
