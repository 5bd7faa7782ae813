package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

/**
 * Binding for the pager layout: a ConstraintLayout root holding a divider and a ViewPager2.
 */
public final class PagerBinding2 implements BindingRoot {

    @NonNull2
    public final ConstraintLayout root;

    @NonNull2
    public final View divider;

    @NonNull2
    public final ViewPager2 pager;


    public PagerBinding2(
            @NonNull2 ConstraintLayout root,
            @NonNull2 View divider,
            @NonNull2 ViewPager2 pager
    ) {

        this.root = root;
        this.divider = divider;
        this.pager = pager;
    }


    @NonNull2
    public static PagerBinding2 bind(
            @NonNull2 View view
    ) {

        final int _id_div = AppResources2.IdRes.pagerDivider;
        final int _id_pager = AppResources2.IdRes.viewPager;


        // Kept as a plain View, so any view type with this ID is accepted.
        View divider = BindingHelper.findChildViewById(view, _id_div);

        // Null from a missing ID passes the cast and is caught below. A view of another type
        // throws ClassCastException here.
        ViewPager2 pager = (ViewPager2) BindingHelper.findChildViewById(view, _id_pager);


        // Divider is checked before pager, so it is the one reported when both are missing.
        if (divider == null) {
            String name = view.getResources()
                              .getResourceName(_id_div);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (pager == null) {
            String name = view.getResources()
                              .getResourceName(_id_pager);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // The view must be a ConstraintLayout; this cast comes after the child checks.
        return new PagerBinding2(
                (ConstraintLayout) view,
                divider,
                pager
        );
    }


    @NonNull2
    public static PagerBinding2 inflate(
            @NonNull2 LayoutInflater inflater
    ) {

        return inflate(inflater, null, false);
    }


    @NonNull2
    public ConstraintLayout getRoot() {

        return root;
    }


    @NonNull2
    @Override
    public View getRootView() {

        return root;
    }


    @NonNull2
    public static PagerBinding2 inflate(
            @NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.pager;


        // Returns the layout root, not parent. Attaching is left to the branch below, which needs
        // a non-null parent.
        View root = inflater.inflate(_id, parent, false);

        if (attach) {
            parent.addView(root);
        }

        return bind(root);
    }
}
