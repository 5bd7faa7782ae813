/*
 * Wraps an inflated list layout and gives typed access to its ConstraintLayout root, a
 * RecyclerView, a title TextView and a separator View. inflate creates the tree from the
 * screen_list resource, optionally adds it to a parent, and passes it to bind. bind looks up the
 * three children by ID in that order and throws a NullPointerException naming the first one that
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/** Binding for the list layout with a title, a RecyclerView and a separator view. */
public final class ScreenListBinding implements BindingRoot {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View separator;

    public ScreenListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView, @NonNull TextView titleText, @NonNull View separator) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.separator = separator;
    }

    /** Inflate the list layout without attaching it to a parent. */
    @NonNull
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Inflate the list layout and optionally attach it to a parent. */
    @NonNull
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // Attaching is never left to the inflater; a given parent only supplies layout params, and
        // it must be non-null when attachToRoot is true because addView is called on it.
        View view = inflater.inflate(AppResources2.LayoutIds.screen_list, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Bind the list layout from an inflated view tree; throws if a required view is missing. */
    @NonNull
    public static ScreenListBinding bind(@NonNull View view) {
        int id = AppResources2.IdRes.list_recycler_view;
        RecyclerView recyclerView = (RecyclerView) BindingHelper.findChildViewById(view, id);
        if (recyclerView != null) {
            id = AppResources2.IdRes.list_title_text;
            TextView titleText = (TextView) BindingHelper.findChildViewById(view, id);
            if (titleText != null) {
                id = AppResources2.IdRes.list_separator;
                // The separator is kept as a plain View, so a view of any class with this ID is
                // accepted and no cast can fail here.
                View separator = BindingHelper.findChildViewById(view, id);
                if (separator != null) {
                    // The root cast requires the layout's top view to be a ConstraintLayout; any
                    // other class throws ClassCastException.
                    return new ScreenListBinding((ConstraintLayout) view, recyclerView, titleText, separator);
                }
            }
        }
        // id holds the ID of the first lookup that returned null, for example list_title_text when
        // the RecyclerView is found but the title is not.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @Override
    @NonNull
    public View getRootView() {
        return root;
    }
}
