/*
 * Converts dp to pixels as value × display density + 0.5; for example, 10 at density 2.0 gives
 * 20.5. If the density lookup throws, it returns value + 0.5.
 */
package ads;

import app.util.AppHolder;

import org.jetbrains.annotations.NotNull;

public final class DensityUtils {

    @NotNull
    public static final DensityUtils instance = new DensityUtils();


    public final float dpToPx(float spValue) {
        try {
            final float fontScale = AppHolder.INSTANCE.getApplication().getResources().getDisplayMetrics().density;
            return (spValue * fontScale) + 0.5f;
        } catch (Exception ignored) {
        }
        return spValue + 0.5f;
    }
}
