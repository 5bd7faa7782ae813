/*
 * Builds a ColorDrawable either from a packed ARGB int or from a Color object, which is converted
 * with toArgb and so needs API 26 or higher.
 */
package app.drawable

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi

fun createColorDrawable(@ColorInt color: Int): ColorDrawable {
    return ColorDrawable(color)
}

@RequiresApi(Build.VERSION_CODES.O)
@SuppressLint("ClassVerificationFailure")   // Android 8.0无压力，低版本不允许使用（API 小于 26）
fun Color.toColorDrawable(): ColorDrawable {
    return ColorDrawable(this.toArgb())
}
