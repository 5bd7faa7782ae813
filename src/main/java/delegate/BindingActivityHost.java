package delegate;

import android.app.Activity;

import androidx.viewbinding.ViewBinding;

/**
 * An activity whose content view is a binding.
 */
public interface BindingActivityHost<VB extends ViewBinding> {
    void bindActivity(Activity activity);

    VB getBinding();
}
