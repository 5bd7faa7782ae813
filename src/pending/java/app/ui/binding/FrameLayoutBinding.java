package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class FrameLayoutBinding implements BindingRoot {
    @NonNull2
    public final FrameLayout root;

    @NonNull2
    public final LinearLayout linearLayout;

    @NonNull2
    public final View dividerView;

    @NonNull2
    public FrameLayout getRootView() {
        return root;
    }

    @Override
    @NonNull2
    public View getRoot() {
        return root;
    }

    public FrameLayoutBinding(
        @NonNull2 FrameLayout root,
        @NonNull2 LinearLayout linearLayout,
        @NonNull2 View dividerView
    ) {
        this.root = root;
        this.linearLayout = linearLayout;
        this.dividerView = dividerView;
    }

    @NonNull2
    public static FrameLayoutBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static FrameLayoutBinding inflate(
            @NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root, not parent, is returned. A null
        // parent with attachToParent true throws in addView.
        View root = inflater.inflate(LayoutIds.frame_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static FrameLayoutBinding bind(@NonNull2 View rootView) {
        int id;
        // linear_container is also looked up by MainPanelBinding; changing this id affects both.
        id = IdRes.linear_container;
        LinearLayout linearLayout = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
        if (linearLayout != null) {
            id = IdRes.frame_divider;
            View dividerView = BindingHelper.findChildViewById(rootView, id);
            if (dividerView != null) {
                // rootView must be a FrameLayout; that cast runs only after both children are
                // found.
                return new FrameLayoutBinding((FrameLayout) rootView, linearLayout, dividerView);
            }
        }
        // Reached only when a lookup returned null. If linear_container is missing, divider_frame
        // is never looked up and only linear_container is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
