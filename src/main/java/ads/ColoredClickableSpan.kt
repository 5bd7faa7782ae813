/*
 * A clickable text span that draws its text in a color resource with no underline and passes
 * clicks to an optional action.
 */
package ads

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import resources.AppResources2

/**
 * 不带下划线、使用指定颜色的可点击文本段
 *
 * @property context Context
 * @property color Int
 * @property clickAction Function1<View, Unit>?
 */
class ColoredClickableSpan(
    private val context: Context,
    @ColorRes private val color: Int = AppResources2.color.colorPrimary,
    private val clickAction: ((View) -> Unit)? = null,
) : ClickableSpan() {

    /**
     * When clickAction is null, a click does nothing.
     */
    override fun onClick(widget: View) {
        clickAction?.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default link styling is applied first, and the underline and color are then
        // overridden; the color is read from the resource id on each draw.
        super.updateDrawState(ds)
        ds.apply {
            ds.isUnderlineText = false
            ds.color = ContextCompat.getColor(context, this@ColoredClickableSpan.color)
        }
    }
}
