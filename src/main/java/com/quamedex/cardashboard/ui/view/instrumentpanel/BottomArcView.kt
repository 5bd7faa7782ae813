/*
 * Draws a bottom progress arc for an animated gauge, sweeping from 135° counterclockwise by up to
 * 90°. Three lazily built stroke paints share one width: a background track, a gradient progress
 * fill and a red fill for readings outside the limits. onDraw paints the full track, then the
 * progress sweep held in the inherited plusAngle. It keeps invalidating until the inherited
 * isComplete flag is set.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.util.AttributeSet
import app.gauge.AnimatedInstrumentView

class BottomArcView(context: Context, attrs: AttributeSet) :
    AnimatedInstrumentView(context, attrs) {
    /**
     * Built on first use, so widthSize and dashSpace are read once; the 0.125 and 0.375 stops pin
     * the colours at 45° and 135°, the two ends of the arc.
     */
    private val shaderPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            shader = SweepGradient(
                widthSize / 2f, widthSize / 2f, intArrayOf(
                    Color.parseColor("#00EBFD"), Color.parseColor("#DAFF00")
                ), floatArrayOf(0.125f, 0.375f)
            )
            style = Paint.Style.STROKE
            strokeWidth = dashSpace * 2.1f
            strokeCap = Paint.Cap.ROUND
        }
    }

    private val redPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = dashSpace * 2.1f
            strokeCap = Paint.Cap.ROUND
        }
    }
    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            color = Color.parseColor("#265665")
            style = Paint.Style.STROKE
            strokeWidth = dashSpace * 2.1f
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Canvas angles run clockwise from 3 o'clock, so 135° is lower left and a -90° sweep ends at
     * 45°, lower right.
     */
    init {
        xShrink = 2.0f
        yShrink = 1.6f
        progressStartAngle = 135f
        baseFinishAngle = -90f
    }

    /**
     * The arc runs from 163° back through 17°, and close() joins its ends with a straight chord.
     */
    override fun getPath(): Path {
        val path = Path()
        path.arcTo(
            left + widthSize / 2 - radius / 2,
            top + widthSize / 2 - radius / 2,
            radius / 2 + widthSize / 2 - left,
            radius / 2 + (top + widthSize / 2) - top,
            163f, -146f, false
        )
        path.close()
        return path
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until data exists with a non-empty rid.
        data?.let {
            if (it.rid?.isEmpty() == true) return
        } ?: return
        // 底部进度
        var draw = shaderPaint
        // A reading below min with a lower limit still shows a small red stub: -90 / 20 gives a
        // sweep of -4.5°.
        if (plusAngle == 0f && realValue < min && data?.hasLowerLimit == true) {
            plusAngle = baseFinishAngle / 20
            draw = redPaint
        }

        // Red above max only once the sweep has reached the full -90°.
        if (plusAngle == baseFinishAngle && realValue > max && data?.hasUpperLimit == true) {
            draw = redPaint
        }
        // The full track is drawn first so the progress arc paints over it with the same bounds.
        canvas.drawArc(
            left + (widthSize / 2 - radius * 0.45f),
            top + (widthSize / 2 - radius * 0.45f),
            radius * 0.45f + widthSize / 2 - left,
            radius * 0.45f + widthSize / 2 - top,
            progressStartAngle,
            baseFinishAngle,
            false,
            bgPaint
        )
        canvas.drawArc(
            left + (widthSize / 2 - radius * 0.45f),
            top + (widthSize / 2 - radius * 0.45f),
            radius * 0.45f + widthSize / 2 - left,
            radius * 0.45f + widthSize / 2 - top,
            progressStartAngle,
            plusAngle,
            false,
            draw
        )
        // Requesting another frame drives the animation until isComplete is set.
        if (!isComplete) {
            invalidate()
        }
    }
}
