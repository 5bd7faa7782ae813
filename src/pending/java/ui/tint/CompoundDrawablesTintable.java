package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import annotations.Nullable2;

/**
 * Tint list and blend mode for compound drawables. Setters accept null, and getters may return it.
 */
public interface CompoundDrawablesTintable {



    void setSupportCompoundDrawablesTintList(@Nullable2 ColorStateList tint);



    @Nullable2
    ColorStateList getSupportCompoundDrawablesTintList();



    void setSupportCompoundDrawablesTintMode(@Nullable2 PorterDuff.Mode tintMode);



    @Nullable2
    PorterDuff.Mode getSupportCompoundDrawablesTintMode();
}
