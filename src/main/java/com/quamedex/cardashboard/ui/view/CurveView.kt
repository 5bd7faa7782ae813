/*
 * Draws the integer list as a stroked curve over a gradient-filled area beneath it. setData swaps
 * the list and redraws. onDraw rebuilds both reused Paths on every draw and scales the values so
 * the list maximum touches the top. isSpeed picks the x layout: speed mode starts at the
 * bottom-left corner, and the other mode spans edge to edge. Both paints build their gradients
 * lazily, so they keep the view size from the first draw.
 */
package com.quamedex.cardashboard.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class CurveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    var time = 0
    var list = ArrayList<Int>()
    var isSpeed = true ///速度绘制模式true,其他模式false

    private val sweepGradientPaintBG:Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.apply {
                isDither = true
                isFilterBitmap = true
                shader = LinearGradient(
                    0f, 0f, 0f, height.toFloat(),
                    intArrayOf(
                        Color.parseColor("#73FFFFFF"),
                        Color.parseColor("#1AFFFFFF"),
                        Color.parseColor("#0DFFFFFF"),
                    ),
                    floatArrayOf(0f, 0.82f ,1f),
                    Shader.TileMode.MIRROR
                )
            }
        }
    }

    private val sweepGradientPaintLine:Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.apply {
                isDither = true
                isFilterBitmap = true
                shader = LinearGradient(
                    0f, 0f, width.toFloat(), height.toFloat(),
                    intArrayOf(
                        Color.parseColor("#0DFFFFFF"),
                        Color.parseColor("#1AFFFFFF"),
                        Color.parseColor("#FFFFFFFF"),
                    ),
                    floatArrayOf(0f, .3f, 1f),
                    Shader.TileMode.MIRROR
                )
                style = Paint.Style.STROKE
                strokeWidth = 5f
            }
        }
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list appear on the
     * next redraw.
     */
    fun setData(list: ArrayList<Int>){
        this.list = list
        invalidate()
    }

    val path = Path()
    val pathLine = Path()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (list.isEmpty()){
            return
        }

        path.reset()
        pathLine.reset()

        // The empty check above guarantees max() has an element to return.
        val max = list.max().toFloat()

        if (isSpeed){
            path.moveTo(0f,height.toFloat())
            path.lineTo(0f,height.toFloat())

            pathLine.moveTo(0f,height.toFloat())
            pathLine.lineTo(0f,height.toFloat())
        }

        //绘制曲线
        for ((index,value) in list.withIndex()){
            // In speed mode, point i sits at the right edge of slot i+1. For example, width 100
            // with 2 values gives x 50 and 100.
            val x =  width.toFloat() / list.size * (index + 1)
            // Scales so the maximum reaches y 0. With height 50 and max 4, value 2 gives y 25. An
            // all-zero list draws along the bottom instead of dividing by zero.
            val y =  if (max == 0f) height.toFloat() else height - (height /max)*value
            if (!isSpeed){
                if (path.isEmpty){
                    pathLine.moveTo(0f,y)
                    path.moveTo(0f,y)
                }
                // In the other mode, the first point is at x 0 and the last at width. A single
                // value goes from x 0 across to width.
                val f = if (list.size == 1){
                    width.toFloat()
                }else{
                    width.toFloat() / (list.size - 1) * index
                }
                path.lineTo(f,y)
                pathLine.lineTo(f,y)
            }else{
                path.lineTo(x, y)
                pathLine.lineTo(x, y)
            }
        }

        // Closes the fill area down to the bottom corners. pathLine stays open, so only the curve
        // itself is stroked.
        path.lineTo(width.toFloat(),height.toFloat())
        path.lineTo(0f,height.toFloat())

        canvas.drawPath(path,sweepGradientPaintBG)
        canvas.drawPath(pathLine,sweepGradientPaintLine)
    }
}
