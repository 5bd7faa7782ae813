/*
 * Draws a right-side arc gauge with four parts: a track arc, a progress arc whose sweep is the
 * inherited plusAngle, a rotating pointer bitmap and a small type icon. setTypeData scales the
 * icon into scaledBitmap. onDraw then paints the icon, track, progress and pointer, and calls
 * invalidate on each frame until isComplete is true, so the sweep can animate. The paints and the
 * pointer bitmap are lazy, so they take the sizes in force at the first draw and keep them. While
 * largeGaugeFull is true the view neither draws nor takes touches.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import app.gauge.AnimatedInstrumentView
import com.quamedex.cardashboard.common.model.ym.Instrument
import resources.AppResources2

class RightArcView(context: Context, attrs: AttributeSet) : AnimatedInstrumentView(context, attrs) {


    /**
     * Returning false while largeGaugeFull is set reports every touch as unhandled by this view;
     * otherwise dispatch proceeds normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (largeGaugeFull) {
            return false
        }
        return super.dispatchTouchEvent(event)

    }

    /**
     * Canvas angles run clockwise from 3 o'clock, so progress starts 27° below that direction and
     * its -54° sweep ends 27° above it.
     */
    init {
        xShrink = 1.25F
        yShrink = 2f
        progressStartAngle = 27f
        baseFinishAngle = -54f
    }

    /**
     * Read by dispatchTouchEvent and onDraw; changing it does not itself schedule a redraw.
     */
    var largeGaugeFull = false

    /**
     * Segment of the circle of radius radius around (left + radiusBig, top + radiusBig), from -55°
     * to +55°, with close() adding the straight chord between the ends.
     */
    override fun getPath(): Path {
        val path = Path()
        path.arcTo(
            radiusBig + left - radius,
            top - radius + radiusBig,
            left + radiusBig + radius,
            top + radius + radiusBig,
            -55f,
            110f,
            false
        )

        path.close()
        return path
    }

    private var scaledBitmap: Bitmap? = null

    /**
     * Rotating by 180° moves gradient stops 0.35 and 0.65 (126° and 234°) to -54° and 54°, so the
     * first colour sits at the gauge's upper end and the second at its lower end.
     */
    private val shaderPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            mMatrix.reset()
            mMatrix.setRotate(180F, widthSize / 2f, widthSize / 2f)
            val linearGradient = SweepGradient(
                widthSize / 2f,
                widthSize / 2f,
                intArrayOf(Color.parseColor("#00EBFD"), Color.parseColor("#DAFF00")),
                floatArrayOf(0.35f, 0.65f)
            )
            linearGradient.setLocalMatrix(mMatrix)
            shader = linearGradient
            style = Paint.Style.STROKE
            strokeWidth = dashSpace * 2.1f
            strokeCap = Paint.Cap.ROUND
        }
    }
    /**
     * Replaces shaderPaint in onDraw when the reading lies outside an enabled limit.
     */
    private val redPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            isFilterBitmap = true
            mMatrix.reset()
            mMatrix.setRotate(180F, widthSize / 2f, widthSize / 2f)
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = dashSpace * 2.1f
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Track paint for the full-length background arc, with the same stroke as the progress paints.
     */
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
     * Both scale factors use bitmap.width, so the pointer keeps its aspect ratio and is 2·radius
     * wide; onDraw places it centred on (width/2, width/2).
     */
    private val bitmapPoint by lazy {
        val bitmap = BitmapFactory.decodeResource(resources, AppResources2.drawable.pointer)
        mMatrix.reset()
        mMatrix.setScale(radius * 2 / bitmap.width, radius * 2 / bitmap.width)
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mMatrix, true)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Returns before super.onDraw, so nothing of this view is painted while largeGaugeFull is
        // set.
        if (largeGaugeFull) return
        super.onDraw(canvas)
        data ?: return
        if (data?.rid != null && data?.rid?.isEmpty() == true) return
        // The icon is 0.058·widthSize tall (see setTypeData), so this y puts its bottom edge on
        // the vertical centre.
        scaledBitmap?.let {
            canvas.drawBitmap(
                it,
                widthSize / 2 + 0.7f * radius,
                heightSize / 2 - 0.058f * widthSize,
                paint
            )
        }
        var paint = shaderPaint
        // With zero sweep and the reading under an enabled lower limit, plusAngle is forced to
        // baseFinishAngle/20 = -2.7° so a short red stub shows; this writes the shared field, so
        // later frames see -2.7° rather than 0.
        if (plusAngle == 0f && realValue < min && data?.hasLowerLimit == true) {
            plusAngle = baseFinishAngle / 20
            paint = redPaint
        }
        // Red also when the sweep is at the full -54° and the reading exceeds an enabled upper
        // limit.
        if (plusAngle == baseFinishAngle && realValue > max && data?.hasUpperLimit == true) {
            paint = redPaint
        }
        // The track is drawn first so the progress arc paints over it; the oval has radius
        // 0.9·radius and its centre is shifted up and left by dashSpace·1.05, half the stroke
        // width.
        canvas.drawArc(
            left + radiusBig - radius * 0.9f - dashSpace * 1.05f,
            top + radiusBig - radius * 0.9f - dashSpace * 1.05f,
            left + radiusBig + radius * 0.9f - dashSpace * 1.05f,
            top + radiusBig + radius * 0.9f - dashSpace * 1.05f,
            progressStartAngle,
            baseFinishAngle,
            false,
            bgPaint
        )


        canvas.drawArc(
            left + radiusBig - radius * 0.9f - dashSpace * 1.05f,
            top + radiusBig - radius * 0.9f - dashSpace * 1.05f,
            left + radiusBig + radius * 0.9f - dashSpace * 1.05f,
            top + radiusBig + radius * 0.9f - dashSpace * 1.05f,
            progressStartAngle,
            plusAngle,
            false,
            paint
        )

        canvas.save()
        // The pointer follows the end of the progress arc: plusAngle -27° gives a rotation of 27 -
        // 27 = 0°.
        canvas.rotate(progressStartAngle + plusAngle, (width / 2).toFloat(), (height / 2).toFloat())
        canvas.drawBitmap(bitmapPoint, width / 2 - radius, width / 2 - radius, paint)
        canvas.restore()
        // Each frame before isComplete schedules the next one, which drives the animation.
        if (isComplete) {
            return
        }
        invalidate()
    }

    /**
     * The icon is scaled to a 0.058·widthSize square whatever its source aspect, e.g. 23.2 px for
     * widthSize 400; when resourcesId is 0 or createBitmap throws, scaledBitmap keeps its previous
     * value.
     */
    override fun setTypeData(data: Instrument.Data) {
        super.setTypeData(data)
        if (data.resourcesId != 0) {
            val bitmap = BitmapFactory.decodeResource(resources, data.resourcesId)
            mMatrix.reset()
            mMatrix.setScale(
                widthSize * 0.058f / bitmap.width,
                widthSize * 0.058f / bitmap.height
            )
            try {
                scaledBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mMatrix, true)
            } catch (ignored: Exception) {
            }
        }
    }
}
