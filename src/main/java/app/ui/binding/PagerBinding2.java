/*
 * Gives typed access to a divider and a ViewPager2 under a ConstraintLayout root. Both inflate
 * overloads create the view tree and pass its root to bind, which returns a binding only when both
 * children resolve. The single-argument inflate is the two-argument-plus-flag version with no
 * parent and no attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class PagerBinding2 implements BindingRoot {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager2 pager;


    public PagerBinding2(
            @NonNull ConstraintLayout root,
            @NonNull View divider,
            @NonNull ViewPager2 pager
    ) {

        this.root = root;
        this.divider = divider;
        this.pager = pager;
    }


    @NonNull
    public static PagerBinding2 bind(
            @NonNull View view
    ) {

        final int _id_div = AppResources2.IdRes.pagerDivider;
        final int _id_pager = AppResources2.IdRes.viewPager;


        // Left uncast as View, so any widget type may carry this id.
        View divider = BindingHelper.findChildViewById(view, _id_div);

        // Throws ClassCastException if the view under this id is not a ViewPager2; a null result
        // passes through to the check below.
        ViewPager2 pager = (ViewPager2) BindingHelper.findChildViewById(view, _id_pager);


        // The divider is checked before the pager, so a layout missing both reports the divider
        // id.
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


        // The root cast comes after both checks, so a missing child is reported before a wrong
        // root type.
        return new PagerBinding2(
                (ConstraintLayout) view,
                divider,
                pager
        );
    }


    @NonNull
    public static PagerBinding2 inflate(
            @NonNull LayoutInflater inflater
    ) {

        return inflate(inflater, null, false);
    }


    @NonNull
    public ConstraintLayout getRoot() {

        return root;
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }


    @NonNull
    public static PagerBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.pager2;


        // The inflater never attaches the view itself; addView performs the attaching only when
        // requested, and it requires a non-null parent in that case.
        View root = inflater.inflate(_id, parent, false);

        if (attach) {
            parent.addView(root);
        }

        return bind(root);
    }
}
