/*
 * Every show call ends in the private showText, which posts the toast to a handler on the main
 * looper. Resource ids are turned into text first, on the caller's thread, and a null context
 * drops the toast quietly.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread; they are shown on the main thread. The flag asks for a long toast.
 */
public final class ToastUtils {
    /**
     * Built when the class loads and bound to the main looper, so posting to it works from any
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(CharSequence text, boolean longDuration) {
        showText(AppUtils.getContext(), text, longDuration);
    }

    public static void show(int resId, boolean longDuration) {
        showText(AppUtils.getContext(), resId, longDuration);
    }

    public static void showToast(String text, boolean longDuration) {
        show(text, longDuration);
    }

    public static void showText(Context context, int resId, boolean longDuration) {
        showText(context, context.getString(resId), longDuration);
    }

    public static void d(int resId, boolean longDuration) {
        show(resId, longDuration);
    }

    private static void showText(Context context, CharSequence text, boolean longDuration) {
        if (context == null) {
            return;
        }
        // The toast is made only when the main thread runs the post, so this call returns before
        // the toast shows.
        MAIN.post(() -> Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
