/*
 * Shows a title plus three title and message pairs, all fixed at construction, with one action
 * button that cancels the dialog. The size starts at 904 by 480 and follows onConfigChanged and
 * onDisplayChanged.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.binding.ConstraintButtonBinding

class MultiMessageDialog(
    private val title: String,
    private val title1: String,
    private val message1: String,
    private val title2: String,
    private val message2: String,
    private val title3: String,
    private val message3: String,
    context: Context
) : BaseBindingDialog<ConstraintButtonBinding>(context) {


    private var minHeight = 480
    private var maxHeight = 904

    /**
     * widthDp reports maxHeight, starting at 904, and heightDp reports minHeight, starting at 480.
     */
    override val widthDp: Int
        get() = maxHeight

    override val heightDp: Int
        get() = minHeight

    override fun createBinding(): ConstraintButtonBinding {
        return ConstraintButtonBinding.inflate(layoutInflater)
    }

    /**
     * Each of the seven constructor strings is copied into its own view: title1 goes to dateText,
     * message1 to subtitleText, title2 to timeText, message2 to valueText, title3 to statusText
     * and message3 to priceText.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        binding.titleText.text = title
        binding.dateText.text = title1
        binding.subtitleText.text = message1
        binding.timeText.text = title2
        binding.valueText.text = message2
        binding.statusText.text = title3
        binding.priceText.text = message3
        binding.actionButton.setOnClickListener(::onCancelClick)
    }

    override fun onDisplayChanged(newHeight: Int) {
        minHeight = newHeight
    }

    override fun onConfigChanged(newWidth: Int) {
        maxHeight = newWidth
    }

    /**
     * Dialog.cancel runs any cancel listener before dismissing, unlike the plain dismiss used
     * elsewhere.
     */
    private fun onCancelClick(view: View) {
        cancel()
    }
}
