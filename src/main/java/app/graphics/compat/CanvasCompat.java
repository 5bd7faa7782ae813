/*
 * Gives one entry point to Canvas.saveLayerAlpha across API levels. Above LOLLIPOP it calls the
 * overload without flags; otherwise it passes Canvas.ALL_SAVE_FLAG. Both overloads return the save
 * count from the canvas unchanged.
 */
package app.graphics.compat;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Canvas.saveLayerAlpha的兼容调用
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasCompat {

    /**
     * 高于LOLLIPOP时不传flag，否则使用 {@link Canvas#ALL_SAVE_FLAG}
     * @param canvas canvas to draw
     */
    public static int saveLayerAlphaCompat(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // The test is strictly greater, so LOLLIPOP itself (API 21) still takes the flagged
        // branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }

    /**
     * Same version split as the float overload, with the layer bounds given as a RectF that may be
     * null.
     */
    public static int saveLayerAlphaCompat(@NonNull Canvas canvas, @Nullable RectF bounds, int alpha) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return canvas.saveLayerAlpha(bounds, alpha);
        } else {
            return canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }
}
