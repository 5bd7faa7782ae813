/*
 * Shows a title and a message, with an optional icon, background and button label, at a size that
 * starts from the constructor defaults and follows display and configuration updates. The single
 * action button closes the dialog by cancelling it.
 */
package dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import app.ui.binding.ConstraintPanelBinding

class NewMessageDialog(val title:String,
                       val message:String,
                       context: Context,
                       val iconRes: Int = 0,
                       val backgroundRes: Int = 0,
                       val defaultWidth: Int = 380,
                       val defaultHeight: Int = 498,
                       val btnString: String = ""): BaseBindingDialog<ConstraintPanelBinding>(context) {

    private var currentWidth: Int = defaultWidth
    private var currentHeight: Int = defaultHeight

    override fun onInitView(savedInstanceState: Bundle?) {
        // The title goes to detailView and the message to labelView.
        binding.detailView.text = title
        binding.labelView.text = message
        // Zero means "not given" for both iconRes and backgroundRes. The icon view is made visible
        // only when a resource is passed, and Glide then loads it into that view.
        if(iconRes != 0) {
            binding.iconView.visibility = View.VISIBLE
            Glide.with(context).load(iconRes).into(binding.iconView)
        }
        if(backgroundRes!= 0) {
            binding.contentLayout.setBackgroundResource(backgroundRes)
        }
        // An empty btnString keeps the button text defined in the layout.
        if(btnString.isNotEmpty()) {
           binding.actionButton.text = btnString
        }

        binding.actionButton.setOnClickListener { onCancelClick(it) }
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

    override fun createBinding(): ConstraintPanelBinding {
        return ConstraintPanelBinding.inflate(layoutInflater)
    }

    private fun onCancelClick(v: View) {
        // cancel() is used rather than dismiss(), so any cancel listener on the dialog also runs
        // before it closes.
        cancel()
    }
}
