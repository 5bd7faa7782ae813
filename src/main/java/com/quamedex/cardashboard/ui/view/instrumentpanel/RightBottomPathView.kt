/*
 * Lower-right band gauge: getPath builds the band outline, and onDraw, after the base class draws,
 * adds an icon and hands a progress oval to the inherited drawProgress. Progress starts at 50° and
 * sweeps -35° to end at 15°. The oval is centred on (left + radiusBig, top + radiusBig), the same
 * centre the outline's two circles use.
 */
package com.quamedex.cardashboard.ui.view.instrumentpanel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import app.gauge.ArcProgressView

class RightBottomPathView(context: Context, attrs: AttributeSet) : ArcProgressView(context, attrs) {

    init {
        xShrink = 1.125f
        yShrink = 1.4f
        progressStartAngle = 50f
        baseFinishAngle = -35f
    }

    /**
     * Inner arc from 6 o'clock (90°) counter-clockwise to 3 o'clock, out to the big circle's 3
     * o'clock point, down the big circle to 52.5°; close() then draws a straight edge back to the
     * inner arc's start.
     */
    override fun getPath(): Path {
        val path = Path()
        path.arcTo(
            left + radiusBig - radius,
            top + radiusBig - radius,
            left + radiusBig + radius,
            top + radiusBig + radius,
            90f,
            -90f,
            false
        )
        path.lineTo(left + radiusBig + radiusBig, top + radiusBig)

        path.arcTo(
            left + radiusBig - radiusBig,
            top + radiusBig - radiusBig,
            left + radiusBig + radiusBig,
            top + radiusBig + radiusBig,
            0f,
            52.5f,
            false
        )

        path.close()
        return path
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        data ?: return
        if (data?.rid != null && data?.rid?.isEmpty() == true) return
        // The icon sits just below the horizontal centre at top + 1.05·radiusBig; its x leaves a
        // quarter of the band width (radiusBig - radius) plus 0.058·widthSize before widthSize -
        // left.
        if (data?.resourcesId != 0) {
            data ?: return
            if (data?.rid != null && data?.rid?.isEmpty() == true) return
            bitmap?.let {
                canvas.drawBitmap(
                    it,
                    widthSize - left - (radiusBig - radius) / 4 - 0.058f * widthSize,
                    top + 1.05f * radiusBig,
                    paint
                )
            }
        }
        // The oval's half-size is (radiusBig + radius)/2, the band's mid-radius: radiusBig 200 and
        // radius 160 give a 360-wide square around the big circle's centre.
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
