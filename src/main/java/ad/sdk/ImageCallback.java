/*
 * Receives the drawable loaded for a given non-null advert.
 */
package ad.sdk;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;

public interface ImageCallback {
    void onImageLoaded(@NonNull Advert advert, Drawable drawable);
}
