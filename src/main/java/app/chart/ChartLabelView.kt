/*
 * Draws chart axis labels from a list of strings, plus an optional unit string placed at the top.
 * onDraw picks a layout from layoutMode: a left-edge column, an aligned column whose horizontal
 * position follows mTextGravity, or a single row spread along the bottom edge. onMeasure sizes the
 * view from the same paint and labels when given AT_MOST, so labels, unit and text size should be
 * set before layout. The setters only store values and request no new pass.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class ChartLabelView : View {
    /**
     * These values serve two selectors: layoutMode in onDraw and mTextGravity inside
     * drawAlignedLabels. ALIGN_CENTER has no layoutMode branch, so a view built with it draws
     * nothing.
     */
    companion object {
        const val ALIGN_LEFT = 0
        const val ALIGN_RIGHT = 1
        const val ALIGN_SPREAD = 2
        const val ALIGN_CENTER = 3
    }

    /**
     * Used both to measure and to draw, so its text size changes the measured size as well as the
     * drawn text.
     */
    private val labelPaint = TextPaint()

    /**
     * Gives (-ascent - descent) / 2. For example, ascent -30 and descent 8 give 11.
     */
    private fun baselineOffset(metrics: Paint.FontMetrics): Float {
        return (-1) * metrics.ascent / 2 - metrics.descent / 2
    }

    private fun lineHeight(metrics: Paint.FontMetrics): Float {
        return (metrics.descent - metrics.ascent)
    }

    constructor(context: Context) : super(context) {
        labelPaint.color = Color.WHITE
    }

    /**
     * This is the only place layoutMode is assigned. Views from the other constructors keep
     * ALIGN_LEFT and draw the plain column.
     */
    constructor(context: Context, gravity: Int) : super(context) {
        labelPaint.color = Color.WHITE
        layoutMode = gravity
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        labelPaint.color = Color.WHITE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        labelPaint.color = Color.WHITE
    }

    private var labels: List<String>? = null

    private var unit: String? = null

    /**
     * Read only by drawAlignedLabels, which onDraw uses when layoutMode is ALIGN_RIGHT.
     * ALIGN_SPREAD here draws no labels, only the unit.
     */
    var mTextGravity = ALIGN_LEFT

    var mLabelMax = 0f

    private val defaultSizePx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        240f,
        resources.displayMetrics,
    )

    fun setLabels(labels: List<String>) {
        this.labels = labels
    }

    fun setUnit(unit: String) {
        this.unit = unit
    }

    fun setLabelSize(fl: Float) {
        labelPaint.textSize = fl
    }

    fun setLabelColor(color: Int) {
        labelPaint.color = color
    }


    private var layoutMode = 0

    /**
     * Pairs the first and last label, or is null when labels are unset or empty.
     */
    val firstAndLast
        get() = if ((labels?.size ?: 0) > 0) labels!!.first() to labels!!.last() else null

    // draw labels
    private fun drawAlignedLabels(canvas: Canvas) {
        val labels = this.labels ?: return
        val h = canvas.height

        var embellish = 0F
        if (unit != null) {
            embellish = 1F
        }

        // Each label gets an equal slot, with one extra slot for the unit. For example, height
        // 300, five labels and a unit give 50, so baselines fall at 300, 250, 200, 150 and 100
        // from the bottom up, leaving the top slot to the unit.
        val perHeight = h.toFloat() / (embellish + labels.size)
        val spacing = -perHeight

        when (mTextGravity) {
            ALIGN_LEFT -> {
                labels.forEachIndexed { index, s ->
                    canvas.drawText(s, 0f, h.toFloat() + (index * spacing), labelPaint)
                }
            }

            ALIGN_RIGHT -> {
                val texts = labels
                val w = measuredWidth
                texts.forEachIndexed { index, s ->
                    val sw = labelPaint.measureText(s)
                    // measuredWidth includes padding, so the text ends at the view's outer right
                    // edge.
                    val offset = w - sw
                    canvas.drawText(s, offset, h.toFloat() + (index * spacing), labelPaint)
                }
            }

            ALIGN_CENTER -> {
                val texts = labels
                val w = measuredWidth

                texts.forEachIndexed { index, s ->
                    val sw = labelPaint.measureText(s)
                    // w / 2 is integer division, so a width of 101 centres on 50.
                    val offset = (w / 2 - sw / 2f)
                    canvas.drawText(s, offset, h.toFloat() + (index * spacing), labelPaint)
                }
            }
        }

        if (unit != null) {
            // unit text sits on the first line at the top
            val apFm = labelPaint.fontMetrics
            // With ascent -30 and descent 8, this is 38 - 11 = 27, a baseline inside the first
            // line height of 38.
            val baselineOffset = apFm.descent - apFm.ascent - baselineOffset(apFm)
            canvas.drawText(unit!!, 0F, baselineOffset, labelPaint)
        }
    }

    /**
     * Uses the same vertical layout as drawAlignedLabels, with every label at x = 0.
     */
    private fun drawColumnLabels(canvas: Canvas) {
        val labels = this.labels ?: return
        val h = canvas.height
        var embellish = 0F
        if (unit != null) {
            embellish = 1F
        }
        val perHeight = h.toFloat() / (embellish + labels.size)
        val spacing = -perHeight
        labels.forEachIndexed { index, s ->
            canvas.drawText(s, 0F, h + (index * spacing), labelPaint)
        }

        if (unit != null) {
            // unit text sits on the first line at the top
            val apFm = labelPaint.fontMetrics
            val baselineOffset = apFm.descent - apFm.ascent - baselineOffset(apFm)
            canvas.drawText(unit!!, 0F, baselineOffset, labelPaint)
        }
    }

    /**
     * 估算display x position
     */
    private fun drawRowLabels(canvas: Canvas) {
        // labels.first() throws on an empty list, so this layout needs at least one label.
        val labels = this.labels ?: return
        val h = canvas.height.toFloat()
        val wh = canvas.width.toFloat()
        val st = labels.first()
        val sw = labelPaint.measureText(st)
        // sw2 belongs to the last label but positions index 5, so the sixth label ends flush right
        // only when it is also the last label.
        val sw2 = labelPaint.measureText(labels.last())

        // labels 0..5 are spread over the width, further ones are not drawn
        val offset = (wh - sw) / 5


        // With width 600 and a first label 40 px wide, offset is 112. Labels 0 to 4 then start at
        // x 0, 112, 224, 336 and 448, all with their baseline on the bottom edge.
        labels.forEachIndexed { index, s ->
            when (index) {
                0 -> {
                    canvas.drawText(s, 0F, h, labelPaint)
                }

                5 -> {
                    canvas.drawText(s, wh - sw2, h, labelPaint)
                }

                else -> {
                    if (index < 5) {
                        canvas.drawText(s, (offset * index), h, labelPaint)
                    }
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Wrapped in save and restore, so canvas changes made while drawing do not reach later
        // drawing.
        canvas.withCanvasSave {
            when (layoutMode) {
                ALIGN_LEFT -> {
                    drawColumnLabels(this)
                }

                ALIGN_RIGHT -> {
                    drawAlignedLabels(this)
                }

                ALIGN_SPREAD -> {
                    drawRowLabels(this)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This guard also keeps the reduce calls below off an empty list, where they would throw.
        if (labels.isNullOrEmpty()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val w = when (widthMode) {
            MeasureSpec.AT_MOST -> {
                labels?.let {
                    when (layoutMode) {
                        ALIGN_SPREAD -> {
                            // The row layout places labels side by side, so its width is the sum
                            // of all label widths.
                            it.map { s -> labelPaint.measureText(s) }
                                .reduce { acc, fl -> acc + fl }
                        }

                        else -> {
                            // The column width is the widest label, widened to the unit text if
                            // the unit is wider.
                            val max = it.map { s -> labelPaint.measureText(s) }
                                .reduce { acc, fl -> if (acc > fl) acc else fl }
                            if (unit != null) {
                                val nm = labelPaint.measureText(unit!!)
                                if (nm > max) nm else max
                            } else {
                                max
                            }
                        }
                    }
                } ?: 0F
            }

            MeasureSpec.EXACTLY -> {
                (widthSize - paddingStart - paddingEnd).toFloat()
            }

            else -> {
                // UNSPECIFIED yields zero content width, so only the padding remains.
                0F
            }
        }.toInt()

        val applyMeasureWidth = w + paddingStart + paddingEnd

        val h = when (heightMode) {
            MeasureSpec.AT_MOST -> {
                labels?.let { list ->
                    val fm = labelPaint.fontMetrics
                    // Row height is descent minus ascent. For example, five labels plus a unit at
                    // 38 px per row give 228 px of content height.
                    val perHeight = fm.descent - fm.ascent
                    when (layoutMode) {
                        ALIGN_SPREAD -> {
                            perHeight
                        }

                        else -> {
                            list.size * perHeight
                        }
                    }.let {
                        if (unit != null) {
                            it + perHeight
                        } else {
                            it
                        }
                    }
                } ?: 0F
            }

            MeasureSpec.EXACTLY -> {
                (heightSize - paddingTop - paddingBottom).toFloat()
            }

            else -> {
                0f
            }
        }.toInt()

        // Padding is added in every mode; the EXACTLY branches took it out first, so that size is kept.
        val applyMeasureHeight = h + paddingTop + paddingBottom
        setMeasuredDimension(applyMeasureWidth, applyMeasureHeight)
    }
}
