/*
 * Wraps a bitmap in a BitmapDrawable whose density comes from the given resources.
 */
package app.drawable

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

fun Bitmap.toBitmapDrawable(resources: Resources): BitmapDrawable {
    return BitmapDrawable(resources, this)
}
