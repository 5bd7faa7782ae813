package binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Finds a view of a binding below its root's children; both names do the same.
 */
public final class BindingHelper {

    private BindingHelper() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChild(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
