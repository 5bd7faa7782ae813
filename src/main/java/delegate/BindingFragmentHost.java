/*
 * Declares what a fragment's binding helper offers: createView returns the view shown for the
 * fragment, and getBinding returns the binding behind it.
 */
package delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment whose view is a binding.
 */
public interface BindingFragmentHost<VB extends ViewBinding> {
    VB getBinding();

    View createView(Fragment fragment, LayoutInflater inflater, ViewGroup container);
}
