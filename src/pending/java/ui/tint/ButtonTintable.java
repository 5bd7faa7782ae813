package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import annotations.Nullable2;

/**
 * Tint list and blend mode for a button drawable. Both setters accept null.
 */
public interface ButtonTintable {



    void setSupportButtonTintList(@Nullable2 ColorStateList tint);



    @Nullable2
    ColorStateList getSupportButtonTintList();



    void setSupportButtonTintMode(@Nullable2 PorterDuff.Mode tintMode);



    @Nullable2
    PorterDuff.Mode getSupportButtonTintMode();
}
