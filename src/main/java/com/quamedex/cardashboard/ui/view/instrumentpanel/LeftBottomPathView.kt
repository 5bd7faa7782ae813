package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import app.gauge.ArcProgressView

class LeftBottomPathView(
    context: Context,
    attrs: AttributeSet,
) : ArcProgressView(context, attrs) {

    init {
        xShrink = 9f
        yShrink = 1.4f
        progressStartAngle = 130F
        baseFinishAngle = 35F
    }

    /**
     * The outer arc of radiusBig runs from 127.5° to 180°, then crosses to the concentric circle
     * of radius and comes back to 90°. Both circles are centred at (left + radiusBig, top +
     * radiusBig).
     */
    override fun getPath(): Path =
        Path().apply {
            arcTo(
                left,
                top,
                left + radiusBig * 2,
                top + radiusBig * 2,
                127.5F, 52.5F,
                false
            )
            lineTo(left + (radiusBig - radius), top + radiusBig)
            arcTo(
                left + radiusBig - radius,
                top - radius + radiusBig,
                left + radiusBig +  radius,
                top + radius + radiusBig,
                180F, -90F,
                false
            );
            close()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn while the resource id is an empty string
        if (data != null && data?.rid?.isEmpty() != true) {
            // The icon is drawn only when the resource id is non-zero and the bitmap is present.
            if (data?.resourcesId != 0) {
                bitmap?.also {
                    canvas.drawBitmap(
                        it,
                        left + (radiusBig - radius) / 4,
                        top + radiusBig * 1.05f,
                        paint
                    )
                }
            }
            // The rect is concentric with the path, and its half-width (radius + radiusBig) / 2
            // falls midway between the two circles. With radiusBig 100 and radius 60 it spans 20
            // to 180 from left, a radius of 80.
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
