/*
 * Contract, restricted by RestrictTo to the library group prefix, for getting and setting a check
 * mark's tint list and PorterDuff tint mode, either of which may be null.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface CheckMarkTintable {



    void setSupportCheckMarkTintList(@Nullable ColorStateList tint);



    @Nullable
    ColorStateList getSupportCheckMarkTintList();



    void setSupportCheckMarkTintMode(@Nullable PorterDuff.Mode tintMode);



    @Nullable
    PorterDuff.Mode getSupportCheckMarkTintMode();
}
