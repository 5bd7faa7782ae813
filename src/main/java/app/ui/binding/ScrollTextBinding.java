/*
 * Gives typed access to a scrolling text layout: a container, a ScrollView, three text views and a
 * footer view. The layout is inflated directly into a caller-supplied parent, and bind then runs
 * on that parent. As a result, the binding's root is the parent container rather than a newly
 * created view. bind resolves all six children, checks them in order, and throws on the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class ScrollTextBinding implements BindingRoot {

    /**
     * Typed as a plain View because it holds whatever view bind was given; when created through
     * inflate, that is the parent.
     */
    @NonNull
    public final View root;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final TextView textPrimary;

    @NonNull
    public final TextView textSecondary;

    @NonNull
    public final TextView textTertiary;

    /**
     * Looked up with the divider id and kept uncast, so any widget type under that id is accepted.
     */
    @NonNull
    public final View footer;


    /**
     * Stores the views unchecked; the non-null guarantees come from bind.
     */
    public ScrollTextBinding(
            @NonNull View root,
            @NonNull ConstraintLayout container,
            @NonNull ScrollView scroll,
            @NonNull TextView textPrimary,
            @NonNull TextView textSecondary,
            @NonNull TextView textTertiary,
            @NonNull View footer
    ) {

        this.root = root;

        this.container = container;
        this.scroll = scroll;

        this.textPrimary = textPrimary;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;

        this.footer = footer;
    }


    /**
     * Returns a binding only when the container, the scroll view, all three text views and the
     * footer resolve. The view passed in becomes root without a cast, so any View type is accepted
     * as the root.
     */
    @NonNull
    public static ScrollTextBinding bind(
            @NonNull View view
    ) {

        final int _id_container = AppResources2.IdRes.scrollContainer;
        final int _id_scroll = AppResources2.IdRes.scrollView;

        final int _id_primary = AppResources2.IdRes.textPrimary;
        final int _id_secondary = AppResources2.IdRes.textSecondary;
        final int _id_tertiary = AppResources2.IdRes.textTertiary;

        final int _id_div = AppResources2.IdRes.divider;


        // A mismatched widget class under any of these ids fails here with ClassCastException,
        // before the null checks run.
        ConstraintLayout container = (ConstraintLayout) BindingHelper.findChildViewById(view, _id_container);
        ScrollView scroll = (ScrollView) BindingHelper.findChildViewById(view, _id_scroll);

        TextView textPrimary = (TextView) BindingHelper.findChildViewById(view, _id_primary);
        TextView textSecondary = (TextView) BindingHelper.findChildViewById(view, _id_secondary);
        TextView textTertiary = (TextView) BindingHelper.findChildViewById(view, _id_tertiary);

        View footer = BindingHelper.findChildViewById(view, _id_div);


        // The checks run from container to footer, and the first null ends the method. For
        // example, if textSecondary and footer are both missing, only the textSecondary id is
        // reported.
        if (container == null) {
            String name = view.getResources()
                              .getResourceName(_id_container);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (scroll == null) {
            String name = view.getResources()
                              .getResourceName(_id_scroll);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (textPrimary == null) {
            String name = view.getResources()
                              .getResourceName(_id_primary);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (textSecondary == null) {
            String name = view.getResources()
                              .getResourceName(_id_secondary);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (textTertiary == null) {
            String name = view.getResources()
                              .getResourceName(_id_tertiary);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (footer == null) {
            String name = view.getResources()
                              .getResourceName(_id_div);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // view is stored uncast, which is why root is declared as View.
        return new ScrollTextBinding(
                view,
                container,
                scroll,
                textPrimary,
                textSecondary,
                textTertiary,
                footer
        );
    }


    /**
     * Takes no attach flag, because the layout is always added to parent.
     */
    @NonNull
    public static ScrollTextBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {

        // The annotation does not stop a null argument at runtime, so this check throws early with
        // the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        final int _id = AppResources2.LayoutIds.scrollText;


        // With a non-null parent, this overload adds the inflated content to parent. The lookups
        // that follow therefore search parent, which now contains that content.
        inflater.inflate(_id, parent);

        return bind(parent);
    }


    /**
     * Returns the parent given to inflate, or the view given to bind, not a separate inflated
     * root.
     */
    @NonNull
    @Override
    public View getRootView() {

        return root;
    }
}
