/*
 * Shows a fixed, non-cancelable message dialog. Its size starts at 430 by 147, and onConfigChanged
 * and onDisplayChanged replace it.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import app.ui.binding.ButtonTextBinding

class MessageDialog2(context: Context) : BaseBindingDialog<ButtonTextBinding>(context) {


    private var minHeight = 147
    private var maxHeight = 430

    /**
     * widthDp returns maxHeight, which starts at 430 and is overwritten by onConfigChanged's
     * newWidth.
     */
    override val widthDp: Int
        get() = maxHeight

    override val heightDp: Int
        get() = minHeight

    override fun createBinding(): ButtonTextBinding {
        return ButtonTextBinding.inflate(layoutInflater)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // With setCancelable(false), the dialog does not close on back press.
        setCancelable(false)
    }

    fun setMessage(message: String) {
        binding.messageView.text = message
    }

    override fun onDisplayChanged(newHeight: Int) {
        minHeight = newHeight
    }

    override fun onConfigChanged(newWidth: Int) {
        maxHeight = newWidth
    }

}
