/*
 * Contract for getting and setting a single tint list and a single PorterDuff tint mode for the
 * compound drawables; null is allowed for both.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface CompoundDrawablesTintable {



    void setSupportCompoundDrawablesTintList(@Nullable ColorStateList tint);



    @Nullable
    ColorStateList getSupportCompoundDrawablesTintList();



    void setSupportCompoundDrawablesTintMode(@Nullable PorterDuff.Mode tintMode);



    @Nullable
    PorterDuff.Mode getSupportCompoundDrawablesTintMode();
}
