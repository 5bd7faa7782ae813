/*
 * Binds the pager layout, whose content is inflated straight into a parent supplied by the caller
 * rather than into a view of its own. The binding's root is therefore that parent. bind searches
 * its subtree for the content layout, list container and pager, failing on the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class PagerBinding implements BindingRoot {
    /**
     * Typed as plain View because it holds whatever view bind received, which after inflate is the
     * caller's parent.
     */
    @NonNull
    public final View root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final ViewPager2 pager;

    public PagerBinding(@NonNull  View root, @NonNull  ConstraintLayout contentLayout,
            @NonNull  LinearLayout listContainer, @NonNull  ViewPager2 pager) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.listContainer = listContainer;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * There is no overload without a parent and no attach flag, since the content must always be
     * added to parent.
     */
    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at run time, so this check makes a null parent
        // fail here, with the message parent.
        if (parent == null) throw new NullPointerException("parent");
        // The two-argument inflate attaches the new views to parent when parent is non-null, so
        // its return value is not kept.
        inflater.inflate(AppResources2.LayoutIds.pager, parent);
        return bind(parent);
    }

    @NonNull
    public static PagerBinding bind(@NonNull View rootView) {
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

            // rootView is stored without a cast, so any View whose subtree holds the three IDs can
            // be bound.
            return new PagerBinding(rootView, contentLayout, listContainer, pager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
