package cardoor.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for the design screen (DESIGN_WIDTH x DESIGN_HEIGHT pixels, a landscape head
 * unit) to the screen the app runs on, whose size init and adapt read from the display metrics.
 */
public final class AutoFitManager {
    public static final int DESIGN_WIDTH = 1280;
    public static final int DESIGN_HEIGHT = 720;
    private static final AutoFitManager INSTANCE = new AutoFitManager();

    private int screenWidth = DESIGN_WIDTH;
    private int screenHeight = DESIGN_HEIGHT;

    public static AutoFitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public void adapt(Activity activity) {
        init(activity);
    }

    /**
     * value in design pixels, scaled by the screen height when scale is true.
     */
    public int scaleVertical(Context context, int value, boolean scale) {
        return scale ? value * screenHeight / DESIGN_HEIGHT : value;
    }

    public int scaleWidthValue(Context context, int value) {
        return value * screenWidth / DESIGN_WIDTH;
    }
}
