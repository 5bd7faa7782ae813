/*
 * Draws a two-series line chart inside a FrameLayout that also hosts three ChartLabelView children
 * for the left axis, the right axis and the horizontal axis. The constructors create and add those
 * children. dispatchDraw lets them draw first, then paints a grid, a two-entry legend and both
 * data series on top, taking the grid span from mLabelX.width and each series' vertical scale from
 * the matching label's mLabelMax. onSizeChanged installs the gradient shader on fillPaint that the
 * filled areas rely on. The Path objects and textPaint are shared, and they are reset or recolored
 * within each draw pass.
 */
package com.quamedex.cardashboard.ui.activity.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.Gravity
import android.widget.FrameLayout
import app.chart.ChartLabelView
import chart.applyDimension
import app.chart.withCanvasSave as onCanvas
import kotlin.math.abs

/**
 * All sizes below come from applyDimension with COMPLEX_UNIT_DIP, so the layout is given in dp
 * units. The chart band is chartHeight tall and sits bottomMargin above the bottom edge.
 */
class ChartLayout : FrameLayout {
    private val greyColor = Color.parseColor("#ABACB4")
    private val accentColor = Color.parseColor("#41DE9B")
    private val cyanColor = Color.parseColor("#21E4FF")
    private val textSize =
        applyDimension(COMPLEX_UNIT_DIP, 20f)
    private val chartLeftMargin =
        applyDimension(COMPLEX_UNIT_DIP, 40f)
    private val labelBottomMargin =
        applyDimension(COMPLEX_UNIT_DIP, 12f)
    private val chartRightMargin =
        applyDimension(COMPLEX_UNIT_DIP, 66f)
    private val bottomMargin =
        applyDimension(COMPLEX_UNIT_DIP, 32f)
    private val chartHeight =
        applyDimension(COMPLEX_UNIT_DIP, 240f)
    private val legendOffset =
        applyDimension(COMPLEX_UNIT_DIP, 317f).toInt()
    private val legendBoxHeight =
        applyDimension(COMPLEX_UNIT_DIP, 8f).toInt()
    private val legendBoxWidth =
        applyDimension(COMPLEX_UNIT_DIP, 26f).toInt()
    private val legendTextGap = applyDimension(
        COMPLEX_UNIT_DIP, 10f
    ).toInt()
    private val legendSpacing = applyDimension(
        COMPLEX_UNIT_DIP, 150f
    ).toInt()

    /**
     * These are set by initLabelViews from every constructor, and dispatchDraw reads them for grid
     * width and axis maxima.
     */
    lateinit var mLabelX: ChartLabelView
    lateinit var mLabelRightY: ChartLabelView
    lateinit var mLabelLeftY: ChartLabelView
    /**
     * These are plain vars with no setter, so assigning a new list does not trigger a redraw by
     * itself.
     */
    var mRightDataLineList:List<Float> = arrayListOf()// 右侧坐标系的数据
    var mLeftDataLineList:List<Float> = arrayListOf()// 左侧坐标系的数据

    private val leftLinePaint = Paint().apply {
        color = Color.parseColor("#30A573")
        strokeWidth = 5f
        style = Paint.Style.STROKE
    }

    private val rightLinePaint = Paint().apply {
        color = Color.parseColor("#21E4FF")
        strokeWidth = 5f
        style = Paint.Style.STROKE
    }

    /**
     * The stroke is 1dp wide, converted with the platform TypedValue against this view's display
     * metrics.
     */
    private val gridPaint = Paint().apply {
        color = Color.parseColor("#4DFCFAFC")
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics
        )
        style = Paint.Style.STROKE
    }
    /**
     * Both series reuse leftLinePath and fillPath. Each block resets them after drawing so that
     * one series' segments never leak into the other or into the next frame.
     */
    private val leftLinePath = Path()
    private val fillPath = Path()
    private val fillPaint = Paint().apply {
        color = Color.parseColor("#30A573")
    }
    private val textPaint = Paint().apply {
        color = Color.parseColor("#41DE9B")
        style = Paint.Style.FILL
        textSize = this@ChartLayout.textSize
    }
    /**
     * The legend draws two boxes with this one Rect, setting it again before each drawRect.
     */
    private val legendRect = Rect()

    constructor(context: Context) : super(context) {
        initLabelViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLabelViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initLabelViews()
    }



    /**
     * gridPath is rebuilt on every draw and reset right after use, because moveTo and lineTo
     * append to the previous contents.
     */
    private val gridPath = Path()
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Skips chart drawing until all three label views exist, because the grid and the scaling
        // read from them.
        if (!::mLabelX.isInitialized || !::mLabelRightY.isInitialized || !::mLabelLeftY.isInitialized) return
        canvas.onCanvas {
            // For example, with measuredHeight 400 px and bottomMargin 32 px, bottom is 368. With
            // chartHeight 240 px, top is 128.
            val bottom = measuredHeight.toFloat() - bottomMargin
            val top = bottom - chartHeight

            // 绘制边框
            val gridLineWidth = mLabelX.width
            // This is float division. For a label width of 605 the spacing is 60.5, so the last
            // vertical line sits at 605 where the baseline ends.
            val gridLineSpacing = gridLineWidth / 10f
            // index runs over 0..10, which gives 11 vertical lines and 10 equal columns across the
            // label's width.
            for (index in 0..10) {
                val x = chartLeftMargin + gridLineSpacing * index
                gridPath.moveTo(x, top)
                gridPath.lineTo(x, bottom)
            }
            // The baseline spans the same width as the vertical lines and closes the bottom of the
            // grid.
            gridPath.moveTo(chartLeftMargin, bottom)
            gridPath.lineTo(chartLeftMargin + gridLineWidth, bottom)

            drawPath(gridPath, gridPaint)
            gridPath.reset()

            // The second legend entry starts legendSpacing to the right of the first.
            val legendLeft = chartLeftMargin.toInt() + legendOffset
            val cyanLeft = legendLeft + legendSpacing
            val textHeight = textPaint.fontMetrics.computeTextHeight()
            val centerOffset = textPaint.fontMetrics.computeTextCenterOffset()
            // The expression reduces to (1.5*descent - 0.5*ascent)/2. With ascent -20 and descent
            // 5, the text baseline is at 17.5, toInt gives 17, and integer division gives a box
            // top of 8.
            val legendTop = abs((textHeight - centerOffset).toInt() / 2)
            legendRect.set(
                legendLeft,
                legendTop,
                legendLeft + legendBoxWidth,
                legendTop + legendBoxHeight
            )
            // textPaint is shared by both boxes and the labels, so its color is set before each
            // draw. It ends the pass grey, and the next pass sets accent again first.
            textPaint.color = accentColor
            drawRect(legendRect, textPaint)
            textPaint.color = cyanColor
            legendRect.set(
                cyanLeft,
                legendTop,
                cyanLeft + legendBoxWidth,
                legendTop + legendBoxHeight
            )
            drawRect(legendRect, textPaint)
            textPaint.color = greyColor
            drawText(
                "耗油量",
                legendLeft + legendBoxWidth.toFloat() + legendTextGap,
                textHeight - centerOffset,
                textPaint
            )
            drawText(
                "时速",
                cyanLeft + legendBoxWidth.toFloat() + legendTextGap,
                textHeight - centerOffset,
                textPaint
            )


            // Points are spaced evenly across width by index. For 5 values and a width of 400, x
            // steps by 100 from chartLeftMargin. Each y is scaled against mLabelMax and clamped
            // into the band [top, bottom].
            if(!mLeftDataLineList.isEmpty()){
                val width = measuredWidth.toFloat() - chartLeftMargin - chartRightMargin
                val maxValue = mLabelLeftY.mLabelMax
                mLeftDataLineList.forEachIndexed { index, value ->
                    val x = chartLeftMargin + index / (mLeftDataLineList.size - 1f) * width
                    val y = (bottom - (value / maxValue) * chartHeight).coerceIn(top, bottom)
                    if (index == 0) {
                        leftLinePath.moveTo(x, y)
                        fillPath.moveTo(x, y)
                    } else {
                        val lastIndex = index - 1
                        val lastValue = mLeftDataLineList[lastIndex]
                        val lastX = chartLeftMargin + lastIndex / (mLeftDataLineList.size - 1f) * width
                        val lastY =  (bottom - (lastValue / maxValue) * chartHeight).coerceIn(top, bottom)
                        // Equal neighbours get a straight segment. Otherwise both cubic control
                        // points sit at two thirds of the horizontal gap, one at the old height
                        // and one at the new, which gives a smooth S-shaped step.
                        if(value==lastValue){
                            fillPath.lineTo(x,y)
                            leftLinePath.lineTo(x, y)
                        }else{
                            val cp1x = lastX + (x - lastX) * 2f / 3f
                            val cp1y = lastY
                            val cp2x = cp1x
                            val cp2y = y
                            fillPath.cubicTo(
                                cp1x, cp1y,
                                cp2x, cp2y,
                                x, y
                            )
                            leftLinePath.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
                        }
                    }
                }
                // This closes the curve down to the baseline at the right and left ends, so the
                // fill covers the area under the line.
                fillPath.lineTo(chartLeftMargin + width, bottom)
                fillPath.lineTo(chartLeftMargin, bottom)
                fillPath.close()
                drawPath(fillPath, fillPaint)
                // The fill is drawn before the line so the stroke stays visible on top.
                drawPath(leftLinePath, leftLinePaint)
                fillPath.reset()
                leftLinePath.reset()

            }

            // This series is drawn after the left one, so it overlaps it. It uses the same
            // scaling, with maxima from mLabelRightY.
            if(!mRightDataLineList.isEmpty()){
                val width = measuredWidth.toFloat() - chartLeftMargin - chartRightMargin
                val maxValue = mLabelRightY.mLabelMax
                mRightDataLineList.forEachIndexed { index, value ->
                    val x = chartLeftMargin + index / (mRightDataLineList.size - 1f) * width
                    val y = (bottom - (value / maxValue) * chartHeight).coerceIn(top, bottom)
                    if (index == 0) {
                        leftLinePath.moveTo(x, y)
                        fillPath.moveTo(x, y)
                        return@forEachIndexed
                    }
                    val lastIndex = index - 1
                    val lastValue = mRightDataLineList[lastIndex]
                    val lastX = chartLeftMargin + lastIndex / (mRightDataLineList.size - 1f) * width
                    val lastY = (bottom - (lastValue / maxValue) * chartHeight).coerceIn(top, bottom)

                    // 检查：当前值等于上一个值 → LineTo
                    if (value == lastValue) {
                        fillPath.lineTo(x, y)
                        leftLinePath.lineTo(x, y)
                        return@forEachIndexed
                    }

                    // 检查：如果至少有两个点，并且当前值等于两个点之前的值 → 二阶贝塞尔（quadTo）
                    var isQuadTo = false
                    // When a value returns to the value two points back, for example 3, 5, 3, the
                    // last segment uses quadTo.
                    if (index > 1) {
                        val pointBeforeLastIndex = index - 2
                        if (value == mRightDataLineList[pointBeforeLastIndex]) {
                            isQuadTo = true
                        }
                    }

                    if (isQuadTo) {
                        // The control point is the segment's midpoint, so the quadratic curve is a
                        // straight line between the two points.
                        val midX = (x - lastX) / 2f + lastX
                        val midY = (y - lastY) / 2f + lastY
                        fillPath.quadTo(midX, midY, x, y)
                        leftLinePath.quadTo(midX, midY, x, y)
                    } else {
                        val cp1x = lastX + (x - lastX) * 2f / 3f
                        val cp1y = lastY
                        val cp2x = cp1x
                        val cp2y = y
                        fillPath.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
                        leftLinePath.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y)
                    }


                }
                fillPath.lineTo(chartLeftMargin + width, bottom)
                fillPath.lineTo(chartLeftMargin, bottom)
                fillPath.close()
                drawPath(fillPath, fillPaint)
                // The shared path is stroked with rightLinePaint here, which differs from the left
                // series' paint.
                drawPath(leftLinePath, rightLinePaint)
                fillPath.reset()
                leftLinePath.reset()
            }

        }
    }

    /**
     * h here matches the measuredHeight that dispatchDraw uses, so the gradient spans exactly the
     * chart band.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val bottom = h - bottomMargin
        val top = bottom - chartHeight
        // With stops at 0.8 and 1 and CLAMP, the first color fills the top 80% of the band and
        // fades to transparent over the last 20%.
        fillPaint.shader= LinearGradient(
            0f, top, 0f, bottom,
            intArrayOf(Color.parseColor("#1A45F3FF"), Color.TRANSPARENT),
            floatArrayOf(0.8f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * The integer arguments 0, 1 and 2 distinguish the three label views. The two vertical labels
     * fill the height minus bottomMargin, and the right one is pinned to the end.
     */
    private fun initLabelViews() {
        val context = this.context

        mLabelLeftY = ChartLabelView(context, 0).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                this.bottomMargin = this@ChartLayout.bottomMargin.toInt()
            }
        }

        mLabelRightY = ChartLabelView(context, 1).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                this.gravity = Gravity.END
                this.bottomMargin = this@ChartLayout.bottomMargin.toInt()
            }
        }

        // Its start and end margins equal chartLeftMargin and chartRightMargin. Its width
        // therefore covers the same horizontal range that the data series use.
        mLabelX = ChartLabelView(context, 2).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                this.gravity = Gravity.BOTTOM
                this.marginStart = chartLeftMargin.toInt()
                this.bottomMargin = labelBottomMargin.toInt()
                this.marginEnd = chartRightMargin.toInt()
            }
        }

        // The children are added in this order, so they draw in this order beneath everything
        // dispatchDraw paints after super.dispatchDraw.
        addView(mLabelLeftY)
        addView(mLabelRightY)
        addView(mLabelX)
    }

    /**
     * 计算文字默认居中的偏移值
     */
    private fun Paint.FontMetrics.computeTextCenterOffset(): Float {
        // ascent is negative, so this is half of (|ascent| - descent). With ascent -20 and descent
        // 5, the result is 7.5.
        return -ascent / 2f - descent / 2f
    }

    /**
     * 计算文字高度
     */
    private fun Paint.FontMetrics.computeTextHeight(): Float {
        // With ascent -20 and descent 5, the height is 25.
        return descent - ascent
    }


}
