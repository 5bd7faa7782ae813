/*
 * Draws a fixed-length scroll indicator, made of a track and a moving thumb, vertically centered
 * near the right edge of a RecyclerView. It works from the list's own scroll extent, range and
 * offset. Builder supplies defaults for any size or color not set, and the visible flag hides the
 * bar without removing the decoration.
 */
package app.scrollbar

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom vertical scroll bar decoration of RecyclerView
 * Supports "Builder" pattern mode
 */
class VerticalScrollBarDecoration(
    private val length: Float,
    private val thumbLength: Float,
    private val strokeWidth: Float,
    private val margin: Float,
    @ColorInt private val trackColor: Int,
    @ColorInt private val thumbColor: Int
) :
    RecyclerView.ItemDecoration() {

    /**
     * One paint is reused for both lines, and its color is switched before each line is drawn.
     */
    private val paint: Paint = Paint()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!visible) return
        super.onDraw(c, parent)
        val max = parent.computeVerticalScrollExtent()
        // range is how far the content can scroll: total range minus the visible extent.
        val range = parent.computeVerticalScrollRange() - max
        if (range <= 0) {
            return  // Content is shorter than the canvas max length, so the scroll bar does not need to be drawn
        }
        val offset = parent.computeVerticalScrollOffset()
        // Margin is measured inward from the right edge. With the defaults, margin -3 and stroke
        // 6, the line sits at width - 3.
        val rightX = parent.width - margin - strokeWidth
        val topY = parent.height / 2f - length / 2f
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        // track
        paint.color = trackColor
        c.drawLine(
            rightX,
            topY,
            rightX,
            topY + length,
            paint
        )
        // thumb
        paint.color = thumbColor
        // The thumb travels length minus thumbLength in proportion to offset. With the defaults
        // 250 and 50, an offset of 300 out of a range of 600 places it 100 down the track.
        val topDelta =
            (length - thumbLength) * (offset.toFloat() / range.toFloat())
        c.drawLine(
            rightX,
            topY + topDelta,
            rightX,
            topY + thumbLength + topDelta,
            paint
        )
    }

    /**
     * Checked at the start of onDraw, so a change takes effect on the next draw.
     */
    var visible = true


    /**
     * Each setter returns the same builder for chaining, and values that are never set keep the
     * defaults below.
     */
    class Builder {
        private var strokeWidth = 6f
        private var margin = -3f
        private var length = 250f
        private var thumbLength = 50f

        @ColorInt
        private var trackColor = Color.parseColor("#c3c3bd")


        @ColorInt
        private var thumbColor = Color.parseColor("#363636")

        fun setStrokeWidth(strokeWidth: Float): Builder {
            this.strokeWidth = strokeWidth
            return this
        }

        fun setLength(length: Float): Builder {
            this.length = length
            return this
        }

        fun setTrackColor(@ColorInt trackColor: Int): Builder {
            this.trackColor = trackColor
            return this
        }

        fun setMargin(margin: Float): Builder {
            this.margin = margin
            return this
        }

        fun setThumbLength(thumbLength: Float): Builder {
            this.thumbLength = thumbLength
            return this
        }

        fun setThumbColor(@ColorInt thumbColor: Int): Builder {
            this.thumbColor = thumbColor
            return this
        }

        /**
         * Passes values in the constructor's declared order, with length before thumbLength.
         */
        fun build(): VerticalScrollBarDecoration {
            return VerticalScrollBarDecoration(
                length, thumbLength, strokeWidth, margin, trackColor,
                thumbColor
            )
        }
    }
}
