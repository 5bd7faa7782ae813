package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import annotations.Nullable2;
import annotations.Restricted;

/**
 * Lets a widget take a check-mark tint list and blend mode. Setters accept null, and getters may
 * return it.
 */
@Restricted(Restricted.Scope.LIBRARY_GROUP_PREFIX)
public interface CheckMarkTintable {



    void setSupportCheckMarkTintList(@Nullable2 ColorStateList tint);



    @Nullable2
    ColorStateList getSupportCheckMarkTintList();



    void setSupportCheckMarkTintMode(@Nullable2 PorterDuff.Mode tintMode);



    @Nullable2
    PorterDuff.Mode getSupportCheckMarkTintMode();
}
