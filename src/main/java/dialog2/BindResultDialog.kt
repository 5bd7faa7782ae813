/*
 * Shows a non-cancelable message dialog whose title and body come from string resources, in one of
 * three button modes: a confirm/cancel pair, a single confirm button, or no buttons at all. The
 * reported size starts from the constructor width and a height of 498, and is replaced whenever
 * onDisplayChanged or onConfigChanged delivers a new value. When autoDismiss is set, show() starts
 * a background thread that closes the dialog after two seconds, unless it was already closed.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.ui.binding.GroupTextBinding
import com.tencent.mars.xlog.DFLog

/**
 * titleRes fills fifthText and secondRes fills fourthText. gravity aligns only the body text.
 * onCancel and onConfirm receive the dialog itself, so in two-button mode the callbacks decide
 * whether it closes.
 */
class BindResultDialog(context: Context, private val titleRes: Int, private val secondRes: Int,
                       private val width:Int = 138,
                       private val showConfirm: Boolean = false,
                       private val showCancelConfirm: Boolean = false,
                       private val autoDismiss: Boolean = true,
                       private val gravity: Int = Gravity.CENTER,
                       private val onCancel: ((dialog: BindResultDialog) -> Unit)? = null,
                       private val onConfirm: ((dialog:BindResultDialog) -> Unit)? = null
): BaseBindingDialog<GroupTextBinding>(context) {
    private var currentHeight: Int = 498
    private var currentWidth:Int = width




    override fun onInitView(savedInstanceState: Bundle?) {
        binding.fourthText.gravity = gravity
        binding.fourthText.setText(secondRes)
        binding.fifthText.setText(titleRes)
        // showCancelConfirm wins: when both flags are true, the single firstText button is hidden
        // and showConfirm is ignored.
        if(showCancelConfirm) {
            binding.firstText.visibility = View.GONE
            binding.group.visibility = View.VISIBLE
            binding.thirdText.setOnClickListener {
                this.handleConfirmClick(it)
            }
            binding.secondText.setOnClickListener {
               this.handleCancelClick(it)
            }
        } else {
            binding.group.visibility = View.GONE
            // With neither flag set, firstText keeps its layout visibility and no click listener
            // is attached to any button.
            if(showConfirm) {
                binding.firstText.visibility = View.VISIBLE
                binding.firstText.setOnClickListener {
                    this.handleSingleConfirmClick(it)
                }
            }
        }
        // Back key and outside touches do nothing, so the dialog closes only through a button, the
        // auto-dismiss timer or the caller.
        setCancelable(false)
    }



    override fun createBinding(): GroupTextBinding {
        return GroupTextBinding.inflate(layoutInflater)
    }

    override val widthDp: Int get() {
        return currentWidth
    }

    override val heightDp: Int get() {
        return currentHeight
    }

    override fun onDisplayChanged(newWidth: Int) {
        this.currentWidth = newWidth
    }

    override fun onConfigChanged(newHeight: Int) {
        this.currentHeight = newHeight
    }

    override fun show() {
        super.show()
        if(autoDismiss) {
            // A new thread is started on every show() call, so showing the same dialog twice
            // starts two timers.
            Thread({ this.dismissAfterDelay()}).start()
        }

    }

    private fun handleConfirmClick(v: View) {
        this.onConfirm?.invoke(this)
    }

    private fun handleCancelClick(v: View) {
        this.onCancel?.invoke(this)
    }

    /**
     * Unlike the two-button handlers, the single confirm button also closes the dialog after the
     * callback runs.
     */
    private fun handleSingleConfirmClick(v: View) {
        this.onConfirm?.invoke(this)
        dismiss()
    }

    private fun dismissAfterDelay() {
        try {
            Thread.sleep(2000L)
            // The isShowing check skips the dismiss if the dialog was closed during the 2000 ms
            // wait.
            if(isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            DFLog.e("BindResultDialog", e)
        }
    }
}
