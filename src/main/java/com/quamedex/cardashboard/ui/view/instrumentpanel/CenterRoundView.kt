/*
 * Draws the centre readout of the gauge: a scaled background bitmap, the current value in large
 * gradient text and the unit text above it. getPath clips to a circle of radius * 0.5 at the view
 * centre. Text sizes shrink with string length so longer strings still fit across the dial.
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

class CenterRoundView(context: Context, attrs: AttributeSet) : BaseCustomView(context, attrs) {
    /**
     * Scales by width on both axes to keep the aspect ratio; for radius 200 the image ends up 190
     * px wide.
     */
    private val bitmapBg by lazy {
        val bitmap = BitmapFactory.decodeResource(resources, AppResources2.drawable.CENTER_BG)
        mMatrix.reset()
        mMatrix.setScale(radius * 0.95f / bitmap.width, radius * 0.95f / bitmap.width)
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mMatrix, true)
    }

    init {
        this.xShrink = 2f
        this.yShrink = 2.2f
    }

    override fun getPath(): Path {
        val path = Path()
        path.addCircle((widthSize / 2).toFloat(), (widthSize / 2).toFloat(), radius * 0.5f, Path.Direction.CCW)
        return path
    }

    private val textPaintValue by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            this.typeface = Typeface.createFromAsset(context.assets, "font/appearance.ttf")
            // The vertical gradient spans 45% to 60% of the height read on first use, and is
            // clamped outside that band.
            shader = LinearGradient(
                0f, height * 0.45f, 0f, height * 0.6f, Color.WHITE,
                Color.parseColor("#00EBFD"), Shader.TileMode.CLAMP
            )
        }
    }
    private val textPaintUnit by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            this.typeface = Typeface.createFromAsset(context.assets, "font/appearance.ttf")
            color = Color.parseColor("#80ffffff")
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        data?.let {
            if (it.rid?.isEmpty() == true) return
        } ?: return

        val mValue = this.mValue
        canvas.drawBitmap(
            bitmapBg,
            widthSize / 2 - radius * 0.95f / 2,
            widthSize / 2 - radius * 0.95f / 2,
            textPaintValue
        )
        // The size is radius * 1.06 divided by the length, with 3 as the smallest divisor: at
        // radius 200, "12345" gives 42.4 and "12" gives about 70.7.
        textPaintValue.textSize = radius * 1.06f/ mValue.length
        if (mValue.length <= 3) textPaintValue.textSize = radius * 1.06f/ 3
        // Centred horizontally; lowering the baseline by a third of the text size brings the
        // digits roughly onto the vertical centre.
        canvas.drawText(
            mValue,
            widthSize / 2 - (textPaintValue.measureText(mValue)) / 2,
            heightSize / 2 + (textPaintValue.textSize / 3),
            textPaintValue
        )

        // The same rule at a third of the value's scale, so the unit is never larger than the
        // value's text.
        textPaintUnit.textSize = radius * 0.35333332f / unitText.length
        if (unitText.length <= 3) textPaintUnit.textSize = radius * 0.35333332f/ 3
        // The baseline at heightSize / 2.6 places the unit above the value.
        canvas.drawText(
            unitText,
            widthSize / 2 - textPaintUnit.measureText(unitText) / 2,
            heightSize / 2.6f,
            textPaintUnit
        )
    }
}
