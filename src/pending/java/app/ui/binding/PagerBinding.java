package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import annotations.NonNull2;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Unlike the other bindings, the root here is the parent passed in, not a view created from the
 * layout, so it is typed as plain View.
 */
public final class PagerBinding implements BindingRoot {
    @NonNull2
    public final View root;

    @NonNull2
    public final ConstraintLayout contentLayout;

    @NonNull2
    public final LinearLayout listContainer;

    @NonNull2
    public final ViewPager2 pager;

    public PagerBinding(@NonNull2  View root, @NonNull2  ConstraintLayout contentLayout,
            @NonNull2  LinearLayout listContainer, @NonNull2  ViewPager2 pager) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.listContainer = listContainer;
        this.pager = pager;
    }

    @Override
    @NonNull2
    public View getRoot() {
        return root;
    }

    @NonNull2
    public static PagerBinding inflate(@NonNull2 LayoutInflater inflater, @NonNull2 ViewGroup parent) {
        // Without this check, a null parent would skip attaching in the call below and then reach
        // bind as null.
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate attaches the layout's views to parent.
        inflater.inflate(AppResources2.LayoutIds.pager, parent);
        return bind(parent);
    }

    @NonNull2
    public static PagerBinding bind(@NonNull2 View rootView) {
        // A missing view breaks out of the block with viewId holding its ID.
        int viewId;
        missingId: {
            viewId = AppResources2.IdRes.pagerContentLayout;
            ConstraintLayout contentLayout = BindingHelper.findChildViewById(rootView, viewId);
            if (contentLayout == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.pagerListContainer;
            LinearLayout listContainer = BindingHelper.findChildViewById(rootView, viewId);
            if (listContainer == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.pagerView;
            ViewPager2 pager = BindingHelper.findChildViewById(rootView, viewId);
            if (pager == null) {
                break missingId;
            }

            // No cast is made, so any View subtype works as the root.
            return new PagerBinding(rootView, contentLayout, listContainer, pager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
