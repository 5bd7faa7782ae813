/*
 * Contract for getting and setting the button drawable's tint list and PorterDuff tint mode; null
 * is accepted and may be returned for either.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface ButtonTintable {



    void setSupportButtonTintList(@Nullable ColorStateList tint);



    @Nullable
    ColorStateList getSupportButtonTintList();



    void setSupportButtonTintMode(@Nullable PorterDuff.Mode tintMode);



    @Nullable
    PorterDuff.Mode getSupportButtonTintMode();
}
