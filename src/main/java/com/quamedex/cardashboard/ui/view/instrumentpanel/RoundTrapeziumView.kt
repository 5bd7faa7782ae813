/*
 * Draws a value label inside a shape with a rounded bottom and a flat top. getPath outlines the
 * shape; onDraw writes mValue + unitText centred on widthSize/2, then draws a scaled background
 * bitmap at the flat top edge. All geometry comes from radius, using width = 0.57·radius and a
 * half-top d = (radius - width)/tan(56.25°). textPaint and bitmapBg are lazy, so they keep the
 * view sizes seen at the first draw.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import app.gauge.BaseCustomView
import resources.AppResources2
import kotlin.math.cos
import kotlin.math.sin

class RoundTrapeziumView(context: Context, attrs: AttributeSet) : BaseCustomView(context, attrs) {

    /**
     * The gradient is clamped between 0.79 and 0.80 of the view height, so glyph parts above that
     * band are white and parts below take the second colour, giving a near-hard split.
     */
    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            typeface = Typeface.createFromAsset(context.assets, "font/appearance.ttf")
            shader = (
                    LinearGradient(
                        0f,
                        0.79f * height,
                        0f,
                        0.80f * height,
                        Color.WHITE, Color.parseColor("#00EBFD"), Shader.TileMode.CLAMP
                    ))
        }
    }
    /**
     * Scaled to 80% of 2·width by 80% of radius - width: radius 100 gives width 57 and a 91.2 ×
     * 34.4 bitmap.
     */
    private val bitmapBg by lazy {
        val width = radius * 0.57

        val bitmap = BitmapFactory.decodeResource(resources, AppResources2.drawable.trapeziumBg)
        mMatrix.reset()
        mMatrix.setScale(
            (2 * width).toFloat() / bitmap.width * 0.8f,
            (radius - width).toFloat() / bitmap.height * 0.8f
        )
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mMatrix, true)

    }

    /**
     * Equals the arc's start angle: the arc runs from 56.25° to 123.75°, symmetric about 6
     * o'clock.
     */
    private val halfAngle = 56.25

    // 计算sin值和cos值
    private val sinHalfAngle = sin(Math.toRadians(halfAngle))
    private val cosHalfAngle = cos(Math.toRadians(halfAngle))

    /**
     * The arc runs from lower right through 6 o'clock to lower left; the lineTo calls add the left
     * side and the flat top at heightSize/2 + width, and close() adds the right side. For radius
     * 100 the top spans ±28.7 around widthSize/2, since 43 / tan(56.25°) ≈ 28.7, while the arc
     * ends sit at ±55.6.
     */
    override fun getPath(): Path {
        val path = Path()
        val width = radius * 0.57

        path.addArc(
            widthSize / 2 - radius,
            widthSize / 2 - radius,
            widthSize / 2 + radius,
            widthSize / 2 + radius,
            56.25f, 67.5f
        )
        path.lineTo(
            (widthSize / 2 - (radius - width) / sinHalfAngle * cosHalfAngle).toFloat(),
            (heightSize / 2 + width).toFloat()
        )
        path.lineTo(
            (widthSize / 2 + (radius - width) / sinHalfAngle * cosHalfAngle).toFloat(),
            (heightSize / 2 + width).toFloat()
        )
        path.close()
        return path
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        data ?: return
        if (data?.rid != null && data?.rid?.isEmpty() == true) return
        // This local height shadows the view's height and equals radius.
        val width = radius * 0.57
        val height = radius * 1f
        var valueText = mValue + unitText
        // Text size is the top length 2d divided by the character count, capped at 2d/5 for short
        // strings: with 2d = 57.4, "12.5V" gets 11.48 and an 8-character string gets 7.18.
        textPaint.textSize =
            (((radius - width) / sinHalfAngle * cosHalfAngle) * 2 / valueText.length).toFloat()
        if (valueText.length <= 5) {
            textPaint.textSize =
                (((radius - width) / sinHalfAngle * cosHalfAngle) * 2 / (5)).toFloat()
        }
        val actualLineWidth = textPaint.measureText(valueText)

        // The x terms reduce to widthSize/2 - measuredWidth/2, which centres the text; the
        // baseline sits at 2.08·radius.
        canvas.drawText(
            valueText, (widthSize / 2 - (radius - width) / sinHalfAngle * cosHalfAngle).toFloat().plus(
                (((radius - width) / sinHalfAngle * cosHalfAngle) - actualLineWidth / 2).toFloat()
            ), (height * 2.08).toFloat(), textPaint
        )
        // The bitmap is 1.6·width wide, so starting at widthSize/2 - 0.8·width centres it, with
        // its top on the shape's flat edge; it is drawn after the text, so it covers the text
        // wherever they overlap.
        canvas.drawBitmap(
            bitmapBg,
            (widthSize / 2 - 0.8 * width).toFloat(),
            (heightSize / 2 + width).toFloat(),
            textPaint
        )
    }

    init {
        xShrink = 2f
        yShrink = 1.25f
    }
}
