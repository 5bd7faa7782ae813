/*
 * Draws a round gauge: a centred background bitmap, then a filled ring sector that starts at
 * progressStartAngle and sweeps plusAngle, then a pointer bitmap rotated to the sector's end. The
 * data's pid picks which sweep-gradient paint fills the sector. The bitmaps and paints are lazy
 * and read radius and widthSize on first use, so they keep the size the view had at its first
 * draw. onDraw asks for another frame until isComplete is set, and setTypeData changes
 * baseFinishAngle before the superclass gets the data.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.util.AttributeSet
import app.gauge.AnimatedInstrumentView
import com.quamedex.cardashboard.common.model.ym.Instrument
import resources.AppResources2
import kotlin.math.sqrt

class CenterView(
    context: Context, attrs: AttributeSet
) : AnimatedInstrumentView(context, attrs) {
    /**
     * This path is reused and reset on every frame, so drawing allocates no new Path.
     */
    private val arcPath: Path = Path()

    init {
        // Canvas angles are in degrees, measured clockwise from the 3 o'clock direction, so 150°
        // is lower left. setTypeData switches baseFinishAngle between 144 and 234.
        progressStartAngle = 150f
        baseFinishAngle = 144f
    }

    private val bitmapBg by lazy {
        val bitmap = BitmapFactory.decodeResource(
            resources, AppResources2.Drawables.backgroundRes
        )
        // mMatrix is shared by both lazy bitmaps, so it is reset first to clear the other bitmap's
        // scale.
        mMatrix.reset()
        // The same factor is used on both axes, so the aspect ratio is kept. With radius 200 and a
        // bitmap 300 wide, the scale is 360 / 300 = 1.2, which gives a bitmap 360 wide, 0.9 of the
        // diameter.
        mMatrix.setScale(radius * 2 * 0.9f / bitmap.width, radius * 2 * 0.9f / bitmap.width)
        Bitmap.createBitmap(
            bitmap, 0,
            0, bitmap.width, bitmap.height, mMatrix,
            true
        )
    }

    private val bitmapPoint by lazy {
        val bitmap = BitmapFactory.decodeResource(
            resources, AppResources2.Drawables.pointRes
        )
        mMatrix.reset()
        // The pointer is scaled to 2.02 × radius. onDraw draws it at the centre minus 1.01 ×
        // radius, so it stays centred and turns in place.
        mMatrix.setScale(radius * 2.02f / bitmap.width, radius * 2.02f / bitmap.width)
        Bitmap.createBitmap(
            bitmap, 0,
            0, bitmap.width, bitmap.height, mMatrix,
            true
        )
    }
    private val sweepGradientPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            // SweepGradient stops are fractions of a full turn, starting at 0° and going
            // clockwise. The gauge start of 150° falls at about 0.417. Both centre coordinates use
            // widthSize, so the view is treated as square.
            shader = SweepGradient(
                widthSize / 2f, widthSize / 2f, intArrayOf(
                    Color.parseColor("#00EBFD"),
                    Color.parseColor("#00DAFF00"),
                    Color.parseColor("#8CF86C"),
                    Color.parseColor("#00EBFD"),
                ), floatArrayOf(
                    0.15f, 0.4f,
                    0.70f,
                    1.0f
                )
            )
        }
    }
    private val sweepGradientPaint0D: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            shader = SweepGradient(
                widthSize / 2f, widthSize / 2f,
                intArrayOf(
                    Color.parseColor("#DB5E23"),
                    Color.parseColor("#DE2424"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#ff00EBFD"),
                    Color.parseColor("#8CF86C"),
                    Color.parseColor("#DAFF00"),
                    Color.parseColor("#DB5E23"),
                ),
                floatArrayOf(0f, 0.102f, 0.16f, 0.46f, 0.5f, 0.66f, 0.82f, 1f)
            )
        }
    }

    private val sweepGradientPaintEngineSpeed: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            shader = SweepGradient(
                widthSize / 2f, widthSize / 2f,
                intArrayOf(
                    Color.parseColor("#DB5E23"),
                    Color.parseColor("#DE2424"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#ff00EBFD"),
                    Color.parseColor("#8CF86C"),
                    Color.parseColor("#DAFF00"),
                    Color.parseColor("#DB5E23"),
                ),
                floatArrayOf(0f, 0.102f, 0.16f, 0.40f, 0.46f, 0.741f, 0.87f, 1f)
            )
        }
    }
    private val sweepGradientPaint0C: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            shader = SweepGradient(
                widthSize / 2f, widthSize / 2f,
                intArrayOf(
                    Color.parseColor("#DB5E23"),
                    Color.parseColor("#DE2424"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#ff00EBFD"),
                    Color.parseColor("#8CF86C"),
                    Color.parseColor("#DAFF00"),
                    Color.parseColor("#DB5E23"),
                ),
                floatArrayOf(0f, 0.102f, 0.16f, 0.40f, 0.46f, 0.741f, 0.87f, 1f)
            )
        }
    }
    private val sweepGradientPaint04: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            shader = SweepGradient(
                widthSize / 2f, widthSize / 2f,
                intArrayOf(
                    Color.parseColor("#DB5E23"),
                    Color.parseColor("#DE2424"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#0000EBFD"),
                    Color.parseColor("#ff00EBFD"),
                    Color.parseColor("#8CF86C"),
                    Color.parseColor("#DAFF00"),
                    Color.parseColor("#DB5E23"),
                ),
                floatArrayOf(0f, 0.102f, 0.16f, 0.40f, 0.46f, 0.741f, 0.87f, 1f)
            )
        }
    }
    /**
     * There are two concentric circles wound in opposite directions, at radius and radius / 2.
     * With the default winding fill, the inner disk stays empty and the path forms a ring.
     */
    override fun getPath(): Path =
        Path().apply {
            addCircle(
                (widthSize / 2).toFloat(), (widthSize / 2).toFloat(),
                radius.toFloat(), Path.Direction.CCW
            )
            addCircle(
                (widthSize / 2).toFloat(), (widthSize / 2).toFloat(),
                radius * 0.5f, Path.Direction.CW
            )
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn while the resource id is an empty string
        if (data != null && data?.rid?.isEmpty() != true) {
            canvas.drawBitmap(
                bitmapBg, widthSize / 2 - radius * 0.90f, widthSize / 2 - radius * 0.9f,
                paint
            )
            arcPath.reset()
            // The path starts on the inner circle (0.57 × radius) at the sector's end angle. It
            // runs backwards to the start angle because the sweep is negative.
            arcPath.arcTo(
                widthSize / 2 - radius * 0.57f,
                widthSize / 2 - radius * 0.57f,
                widthSize / 2 + radius * 0.57f,
                widthSize / 2 + radius * 0.57f,
                progressStartAngle + plusAngle,
                -plusAngle,
                false
            )
            // This point lies on the 0.9 × radius circle at 150°, where cos 150° = −√3/2 and sin
            // 150° = 0.5. With widthSize 400 and radius 100 it is (122.1, 245). The angle is fixed
            // here, so a change to progressStartAngle also needs this point changed.
            arcPath.lineTo(
                (widthSize / 2
                        - sqrt(3.0) * radius * 0.9 / 2).toFloat(), (widthSize / 2 + radius * 0.45).toFloat()
            )
            // The outer arc sweeps forward by plusAngle, and close() joins it back to the inner
            // arc. The result is a band between 0.57 and 0.9 of the radius.
            arcPath.arcTo(
                widthSize / 2 - radius * 0.90f, widthSize / 2 - radius * 0.90f,
                widthSize / 2 + radius * 0.90f, widthSize / 2 + radius * 0.90f,
                progressStartAngle,
                plusAngle,
                false
            )
            arcPath.close()

            // A pid not listed here, null included, uses the default gradient.
            when (data?.pid) {
                "04" -> {
                    canvas.drawPath(arcPath, sweepGradientPaint04)
                }

                "0D" -> {
                    canvas.drawPath(arcPath, sweepGradientPaint0D)
                }

                "0C" -> {
                    canvas.drawPath(arcPath, sweepGradientPaint0C)
                }

                else -> {
                    canvas.drawPath(arcPath, sweepGradientPaint)
                }
            }

            // The rotation is wrapped in save and restore so it does not affect anything drawn
            // afterwards.
            canvas.save()
            // Rotating by end angle − 270 turns content that points straight up (270°) toward the
            // sector's end. For example, with plusAngle 60 the end is at 210°, so the rotation is
            // −60°.
            canvas.rotate(
                progressStartAngle + plusAngle - 270,
                (width / 2).toFloat(), (height / 2).toFloat()
            )
            canvas.drawBitmap(
                bitmapPoint, widthSize / 2 - radius * 1.01f,
                widthSize / 2 - radius * 1.01f, paint
            )
            canvas.restore()
            // While isComplete is false, each frame schedules the next one.
            if (!isComplete) {
                invalidate()
            }
        }

    }

    override fun setTypeData(data: Instrument.Data) {
        // baseFinishAngle is set before super.setTypeData runs, so the value is already in place
        // when the superclass handles the data. The else branch restores 144, so a reused view
        // does not keep 234.
        if (data.largeGaugeFull) {
            baseFinishAngle = 234f
        } else {
            baseFinishAngle = 144f
        }
        super.setTypeData(data)
    }
}
