package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import app.gauge.ArcProgressView

class LeftTopPathView(
    context: Context, attrs: AttributeSet,
) : ArcProgressView(context, attrs) {

    init {
        xShrink = 9f
        yShrink = 3.5f
        progressStartAngle = 190F
        baseFinishAngle = 35F
    }

    /**
     * This mirrors LeftBottomPathView about the centre line: the inner arc goes from 270° back to
     * 180°, then the outer arc goes from 180° to 232.5°. Both circles are centred at (left +
     * radiusBig, top + radiusBig).
     */
    override fun getPath(): Path =
        Path().apply {
            arcTo(
                left + radiusBig - radius,
                top + radiusBig - radius,
                left + radiusBig + radius,
                top + radiusBig + radius,
                270F, -90F,
                false
            )
            // This is the outer circle's 180° point, the start of the next arc.
            lineTo(left, top + radiusBig )
            arcTo(
                left,
                top,
                left + radiusBig * 2,
                top + radiusBig * 2,
                180F, 52.5F,
                false
            );
            close()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn while the resource id is an empty string
        if (data != null && data?.rid?.isEmpty() != true) {
            if (data?.resourcesId != 0) {
                bitmap?.also {
                    canvas.drawBitmap(
                        it,
                        left + radius / 2,
                        top + (radiusBig - radius) * 1.1f,
                        paint
                    )
                }
            }


            // This is the same rect as LeftBottomPathView, centred on the path. With radiusBig 100
            // and radius 60 it spans 20 to 180 from left, a radius of 80.
            drawProgress(
                canvas, RectF(
                    left + (radiusBig - radius) / 2,
                    top + (radiusBig - radius) / 2,
                    left + (radius / 2 + radiusBig / 2 * 3),
                    top + (radius / 2 + radiusBig / 2 * 3),
                )
            )
        }

    }
}
