/*
 * Shows a title and a message and closes when firstText is tapped. Its size starts at 310 by 498
 * and follows the values passed to onDisplayChanged and onConfigChanged.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import app.ui.binding.LinearTextBinding

class MessageDialog(
    context: Context,
    val title: String,
    val msg: String
) : BaseBindingDialog<LinearTextBinding>(context) {

    override val widthDp: Int get() = width
    override val heightDp: Int get() = height

    private var width = 310
    private var height = 498

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.secondText.text = msg
        binding.thirdText.text = title
        binding.firstText.setOnClickListener {
            dismiss()
        }
    }

    override fun onDisplayChanged(width: Int) {
        this.width = width
    }

    override fun onConfigChanged(height: Int) {
        this.height = height
    }

    override fun createBinding(): LinearTextBinding {
        return LinearTextBinding.inflate(layoutInflater)
    }

    override fun show() {
        super.show()
    }
}
