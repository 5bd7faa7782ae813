package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * A layout's binding. Some bindings name their root accessor getRoot and some getRootView; each
 * overrides at least one, and the other answers the same view.
 */
public interface BindingRoot extends ViewBinding {
    @Override
    default View getRoot() {
        return getRootView();
    }

    default View getRootView() {
        return getRoot();
    }
}
