/*
 * Upper-right band gauge whose outline mirrors the lower-right one about the horizontal line
 * through (left + radiusBig, top + radiusBig). Progress starts at 350° and sweeps -35° to end at
 * 315°, drawn by the inherited drawProgress on the same mid-band oval. onDraw draws the base class
 * first, then the icon, then progress.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import app.gauge.ArcProgressView

class RightTopPathView(context: Context, attrs: AttributeSet) : ArcProgressView(context, attrs) {

    init {
        xShrink = 1.125f
        yShrink = 3.5f
        progressStartAngle = 350f
        baseFinishAngle = -35f
    }

    /**
     * Inner arc from 12 o'clock clockwise to 3 o'clock, out to the big circle, up it by 52.5°,
     * then closed with a straight edge back to the inner arc's start.
     */
    override fun getPath(): Path {
        val path = Path()
        path.arcTo(
            left + radiusBig - radius,
            top + radiusBig - radius,
            left + radiusBig + radius,
            top + radiusBig + radius,
            270f,
            90f,
            false
        )
        path.lineTo(left + radiusBig + radiusBig, top + radiusBig)

        path.arcTo(
            left,
            top,
            left + radiusBig * 2,
            top + radiusBig * 2,
            0f,
            -52.5f,
            false
        )

        path.close()
        return path
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        data ?: return
        if (data?.rid != null && data?.rid?.isEmpty() == true) return
        // The icon's top is at top + 1.1·(radiusBig - radius), in the upper part of the view; its
        // x leaves radius/2 plus 0.058·widthSize before widthSize - left.
        if (data?.resourcesId != 0) {
            bitmap?.let {
                canvas.drawBitmap(
                    it,
                    widthSize - left - radius / 2 - 0.058f * widthSize,
                    top + (radiusBig - radius) * 1.1f,
                    paint
                )
            }
        }
        // The same oval as the lower-right gauge, so both progress arcs lie on one circle of
        // radius (radiusBig + radius)/2.
        drawProgress(
            canvas,
            RectF(
                left + (radiusBig - radius) / 2,
                top + (radiusBig - radius) / 2,
                left + radiusBig / 2 * 3 + radius / 2,
                top + radiusBig / 2 * 3 + radius / 2
            )
        )


    }
}
