/*
 * A confirm dialog that the user cannot cancel. The confirm button runs onConfirm and closes the
 * dialog only when it returns true, while the cancel button always closes it. The size starts at
 * 310 by 498 and is replaced by the values passed to onDisplayChanged and onConfigChanged.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import app.ui.binding.ConfirmDialogBinding

class ConfirmDialog(
    context: Context,
    private val onConfirm: () -> Boolean
) : BaseBindingDialog<ConfirmDialogBinding>(context) {

    override val widthDp: Int get() = width
    override val heightDp: Int get() = height
    private var width = 310
    private var height = 498
    override fun onInitView(savedInstanceState: Bundle?) {
        binding.confirmButton.setOnClickListener {
            // A false result leaves the dialog showing.
            if(onConfirm()){
                dismiss()
            }
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        setCancelable(false)
    }

    override fun onDisplayChanged(width: Int) {
        this.width = width
    }

    override fun onConfigChanged(height: Int) {
        this.height = height
    }

    override fun createBinding(): ConfirmDialogBinding {
        return ConfirmDialogBinding.inflate(layoutInflater)
    }

    fun setMessage(message: String) {
        binding.messageText.text = message
    }
}
