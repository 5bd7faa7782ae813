/*
 * Paints the text with a vertical white-to-cyan gradient built from textSize at construction, so
 * applyGradient must run again after the text size changes.
 */
package com.quamedex.cardashboard.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 渐变字体
 */
class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    init {
        applyGradient()
    }

    fun applyGradient() {
        // The gradient spans y from 0.4 to 0.6 of textSize, e.g. 16 to 24 for 40px text. CLAMP
        // keeps the text white above that band and cyan below it.
        val gradient = LinearGradient(
            0f, 0.4f * textSize,
            0f, 0.6f * textSize,
            Color.WHITE,
            Color.parseColor("#00EBFD"),
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
    }
}
