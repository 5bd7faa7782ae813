package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Holds the views of one list item layout. The root is a ConstraintLayout, unlike the FrameLayout
 * used by the detail and summary layouts.
 */
public final class ListItemBinding implements BindingRoot {
    @NonNull2
    public final ConstraintLayout root;

    @NonNull2
    public final ImageView imageFirst;

    @NonNull2
    public final ImageView imageSecond;

    @NonNull2
    public final RecyclerView recyclerView;

    @NonNull2
    public final LinearLayout listContainer;

    @NonNull2
    public final TextView textFirst;

    @NonNull2
    public final TextView textSecond;

    @NonNull2
    public final View divider;

    /**
     * Argument order must match the call in bind. Several neighbouring parameters share a type, so
     * a swap still compiles.
     */
    public ListItemBinding(@NonNull2  ConstraintLayout root, @NonNull2  ImageView imageFirst,
            @NonNull2  ImageView imageSecond, @NonNull2  RecyclerView recyclerView,
            @NonNull2  LinearLayout listContainer, @NonNull2  TextView textFirst, @NonNull2  TextView textSecond,
            @NonNull2  View divider) {
        this.root = root;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.recyclerView = recyclerView;
        this.listContainer = listContainer;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.divider = divider;
    }

    @Override
    @NonNull2
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull2
    public static ListItemBinding inflate(@NonNull2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static ListItemBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources2.LayoutIds.listItem, parent, false);
        // A true flag needs a non-null parent. addView then uses the layout parameters created by
        // the inflate call above.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull2
    public static ListItemBinding bind(@NonNull2 View rootView) {
        // A missing view breaks out of the block with viewId holding its ID.
        int viewId;
        // Same stop-at-first-missing rule as the other bindings: lookup order decides which
        // missing ID gets reported.
        missingId: {
            // Shared ID: DetailBinding binds imageFourth to it, so both layouts must keep an
            // ImageView with this ID.
            viewId = AppResources2.IdRes.sharedImage;
            ImageView imageFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listItemImageSecond;
            ImageView imageSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (imageSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listItemRecyclerView;
            RecyclerView recyclerView = BindingHelper.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listItemContainer;
            LinearLayout listContainer = BindingHelper.findChildViewById(rootView, viewId);
            if (listContainer == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listItemTextFirst;
            TextView textFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (textFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listItemTextSecond;
            TextView textSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (textSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listItemDivider;
            View divider = BindingHelper.findChildViewById(rootView, viewId);
            if (divider == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout. Any other root throws ClassCastException here,
            // even though every child was found.
            return new ListItemBinding((ConstraintLayout) rootView, imageFirst, imageSecond, recyclerView, listContainer,
                    textFirst, textSecond, divider);
        }
        // viewId still holds the ID whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
