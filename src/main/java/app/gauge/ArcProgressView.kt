/*
 * Draws a gauge's progress as a dashed arc split into fifths, laid over a dashed background arc,
 * and loads a scaled icon for the instrument. The limit flags and min/max values from data decide
 * whether the arc shows a low error, a high error or a normal progress snapped to segment
 * boundaries. plusAngle sets how far normal progress reaches. The icon size comes from widthSize
 * at the moment setTypeData runs.
 */
package app.gauge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.quamedex.cardashboard.common.model.ym.Instrument
import kotlin.math.abs

abstract class  ArcProgressView : AnimatedInstrumentView {
    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    init {
        isComplete = false
    }

    var bitmap: Bitmap? = null

    /**
     * The three paints share stroke width and dash pattern and differ only in color. Being lazy,
     * they read dashWith and dashSpace on first draw rather than during construction.
     */
    private val progressPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.isDither = true
            this.isFilterBitmap = true
            this.isAntiAlias = true
            this.strokeWidth = dashSpace * 2.1f
            this.color = Color.parseColor("#00EBFD")
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(dashWith, dashSpace),
                0f
            )
        }
    }

    private val progressErrorPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.isDither = true
            this.isFilterBitmap = true
            this.isAntiAlias = true
            this.strokeWidth = dashSpace * 2.1f
            this.color = Color.RED
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(dashWith, dashSpace),
                0f
            )
        }
    }
    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.isDither = true
            this.isFilterBitmap = true
            this.isAntiAlias = true
            this.strokeWidth = dashSpace * 2.1f
            this.color = Color.parseColor("#1D3945")
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(dashWith, dashSpace),
                0f
            )
        }
    }


    /**
     * The full background arc is painted first so progress lands on top. For example, with both
     * limits set and baseFinishAngle 250, avg is 3 and f is about 83.3. A plusAngle of 100 first
     * passes at i = 2, giving 250*2/5 = 100, and the lower-limit fifth then makes the sweep 150.
     */
    fun drawProgress(canvas: Canvas, rectF: RectF) {
        canvas.drawArc(rectF, progressStartAngle, baseFinishAngle, false, bgPaint)
        // Below the lower limit: only the first fifth is drawn as error
        if (data?.hasLowerLimit == true && realValue < data!!.minValue!!.toFloat()) {
            // The low error covers just one fifth of the arc, and no normal progress is drawn.
            val avg = abs(5)
            val f = baseFinishAngle / avg
            canvas.drawArc(rectF, progressStartAngle, f, false, progressErrorPaint)
            return
        }
        // Above the upper limit: full arc in error color, first four fifths in normal color
        if (data?.hasUpperLimit == true && realValue > data!!.maxValue!!.toFloat()) {
            canvas.drawArc(rectF, progressStartAngle, baseFinishAngle, false, progressErrorPaint)
            canvas.drawArc(rectF, progressStartAngle, baseFinishAngle / 5 * 4, false, progressPaint)
            return
        }
        // Each configured limit takes one of the five segments away from the normal range, so avg
        // is 3 to 5.
        var avg = 5
        if (mDataHasLowerLimit()) {
            avg -= 1
        }
        if (data?.hasUpperLimit == true) {
            avg -= 1
        }
        val f = baseFinishAngle / avg
        var sweepAngle = baseFinishAngle / 5 * avg
        // Snap the progress to the first segment boundary that exceeds the current angle
        for (i in 1..avg) {
            if (abs(f * i.toFloat()) > abs(plusAngle)) {
                sweepAngle = baseFinishAngle * i / 5
                break
            }
        }
        // Shifts the result past the fifth reserved for the lower limit.
        if (data?.hasLowerLimit == true) {
            sweepAngle += baseFinishAngle / abs(5)
        }
        // Zero progress draws nothing, including the lower-limit fifth added above.
        if (plusAngle == 0f) {
            sweepAngle = 0f
        }
        canvas.drawArc(rectF, progressStartAngle, sweepAngle, false, progressPaint)
    }

    private fun mDataHasLowerLimit(): Boolean = data?.hasLowerLimit == true

    override fun setTypeData(data: Instrument.Data) {
        super.setTypeData(data)
        // A resource id of 0 leaves the previous bitmap unchanged.
        if (data.resourcesId != 0) {

            val bitmap = BitmapFactory.decodeResource(resources, data.resourcesId)
            mMatrix.reset()
            // Scales the icon to a square 5.8% of widthSize on each side, whatever the source
            // aspect ratio.
            mMatrix.setScale(
                widthSize * 0.058f / bitmap.width,
                widthSize * 0.058f / bitmap.height
            )

            // Any exception while creating the scaled copy is swallowed, and the earlier bitmap is
            // kept.
            try {
                this.bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    mMatrix,
                    true
                )
            } catch (e: Exception) {

            }
        }
    }
}
