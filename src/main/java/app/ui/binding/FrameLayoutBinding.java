/*
 * Wraps the view tree of the frame_layout layout so callers reach its FrameLayout root, the
 * LinearLayout under linear_container and the view under frame_divider through final fields. Both
 * inflate overloads build the tree and pass it to bind. bind looks up the two children in that
 * order and either constructs the binding or throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class FrameLayoutBinding implements BindingRoot {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final View dividerView;

    @NonNull
    public FrameLayout getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    public FrameLayoutBinding(
        @NonNull FrameLayout root,
        @NonNull LinearLayout linearLayout,
        @NonNull View dividerView
    ) {
        this.root = root;
        this.linearLayout = linearLayout;
        this.dividerView = dividerView;
    }

    @NonNull
    public static FrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root view, while a non-null
        // parent still supplies its layout params.
        View root = inflater.inflate(LayoutIds.frame_layout, parent, false);
        // Attaching is done by hand before bind, so true here needs a non-null parent, and a
        // failed bind leaves the view attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameLayoutBinding bind(@NonNull View rootView) {
        int id;
        id = IdRes.linear_container;
        LinearLayout linearLayout = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
        if (linearLayout != null) {
            id = IdRes.frame_divider;
            View dividerView = BindingHelper.findChildViewById(rootView, id);
            if (dividerView != null) {
                // The root is cast only after both children are found, so a root of another class
                // shows up as ClassCastException.
                return new FrameLayoutBinding((FrameLayout) rootView, linearLayout, dividerView);
            }
        }
        // id still holds the last id tried: if linear_container is found but frame_divider is not,
        // the message names frame_divider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
