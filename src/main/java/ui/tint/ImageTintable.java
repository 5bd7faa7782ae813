/*
 * Library-group-restricted contract for getting and setting an image's tint list and PorterDuff
 * tint mode; setters accept null and getters may return it.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ImageTintable {



    @Nullable
    ColorStateList getSupportImageTintList();



    void setSupportImageTintList(@Nullable ColorStateList tintList);



    void setSupportImageTintMode(@Nullable PorterDuff.Mode tintMode);



    @Nullable
    PorterDuff.Mode getSupportImageTintMode();
}
