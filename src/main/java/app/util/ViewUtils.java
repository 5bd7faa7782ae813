package app.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Null views are skipped, so a layout that lacks one of them still works.
     */
    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
