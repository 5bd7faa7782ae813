package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import annotations.Nullable2;
import annotations.Restricted;

/**
 * Tint list and blend mode for the image drawable. Setters accept null, and getters may return it.
 */
@Restricted(Restricted.Scope.LIBRARY_GROUP_PREFIX)
public interface ImageTintable {



    @Nullable2
    ColorStateList getSupportImageTintList();



    void setSupportImageTintList(@Nullable2 ColorStateList tintList);



    void setSupportImageTintMode(@Nullable2 PorterDuff.Mode tintMode);



    @Nullable2
    PorterDuff.Mode getSupportImageTintMode();
}
