/*
 * Shows a bottom-aligned dialog with a spinner that rotates continuously, a confirm button and an
 * underlined cancel link. Each button first notifies the optional LoadingDialogCallback and then
 * dismisses the dialog. The reported size starts at 1024 by 510 and is replaced by whatever
 * onConfigChanged and onDisplayChanged receive.
 */
package dialog2

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import app.ui.binding.LoadingBinding

class LoadingDialog2(context: Context) : BaseBindingDialog<LoadingBinding>(context) {

    private var minDurationMs = 510
    private var maxDurationMs = 1024
    private var callback: LoadingDialogCallback? = null
    
    /**
     * The pivot is 0.5 relative to the view itself, so the spinner turns about its own centre. It
     * makes one full turn every 2000 ms at constant speed because of the linear interpolator, and
     * repeats forever.
     */
    val spinAnimation: RotateAnimation = RotateAnimation(
        0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 2000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    /**
     * widthDp reports maxDurationMs, which starts at 1024 and is later overwritten by
     * onConfigChanged; heightDp reports minDurationMs in the same way, starting at 510.
     */
    override val widthDp: Int
        get() = maxDurationMs

    override val heightDp: Int
        get() = minDurationMs

    override fun createBinding(): LoadingBinding {
        return LoadingBinding.inflate(layoutInflater)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        bottomAligned = true
        binding.confirmButton.setOnClickListener(::onConfirmClick)
        // OR-ing in the flag adds underlining while keeping the text's existing paint flags.
        binding.cancelText.paintFlags = binding.cancelText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.cancelText.setOnClickListener(::onCancelClick)
    }

    /**
     * The animation only starts here, after super.show(), so a dialog that is built but never
     * shown does not spin.
     */
    override fun show() {
        super.show()
        binding.spinner.startAnimation(spinAnimation)
    }

    override fun onConfigChanged(newWidth: Int) {
        this.maxDurationMs = newWidth
    }

    override fun onDisplayChanged(newHeight: Int) {
        minDurationMs = newHeight
    }

    /**
     * With no callback set, the button just dismisses.
     */
    private fun onConfirmClick(view: View) {
        callback?.onConfirm()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        callback?.onCancel()
        dismiss()
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setCallBack(callBack: LoadingDialogCallback) {
        callback = callBack
    }

    interface LoadingDialogCallback {
        fun onConfirm()
        fun onCancel()
    }
}
