/*
 * Shows a title and a message given at construction, with one action button that cancels the
 * dialog. The size starts at 498 by 310 and is replaced through onConfigChanged and
 * onDisplayChanged.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.ui.binding.ButtonPanelBinding

class TitleMessageDialog(
    private val title: String,
    private val message: String,
    context: Context
) : BaseBindingDialog<ButtonPanelBinding>(context) {


    private var minHeight = 310
    private var maxHeight = 498

    /**
     * widthDp returns maxHeight, starting at 498, and heightDp returns minHeight, starting at 310.
     */
    override val widthDp: Int
        get() = maxHeight

    override val heightDp: Int
        get() = minHeight

    override fun createBinding(): ButtonPanelBinding {
        return ButtonPanelBinding.inflate(layoutInflater)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // The title constructor argument goes into subtitleView, and message goes into titleView.
        binding.subtitleView.text = title
        binding.titleView.text = message
        binding.actionButton.setOnClickListener(::onCancelClick)
    }

    override fun onDisplayChanged(newHeight: Int) {
        minHeight = newHeight
    }

    override fun onConfigChanged(newWidth: Int) {
        maxHeight = newWidth
    }

    /**
     * cancel() runs any cancel listener and then dismisses the dialog.
     */
    private fun onCancelClick(view: View) {
        cancel()
    }
}
