/*
 * Holds typed references to the views of the list item layout, whose top view is a
 * ConstraintLayout. inflate builds that layout and calls bind. bind looks up seven child views by
 * ID in order, throws naming the first one missing, and passes all of them to the constructor.
 * getRoot returns the top view to whoever places the item in a container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class ListItemBinding implements BindingRoot {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Looked up by sharedImage, the same ID DetailBinding uses for imageFourth.
     */
    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final View divider;

    /**
     * Stores references without checking them; only bind guarantees they are non-null.
     */
    public ListItemBinding(@NonNull  ConstraintLayout root, @NonNull  ImageView imageFirst,
            @NonNull  ImageView imageSecond, @NonNull  RecyclerView recyclerView,
            @NonNull  LinearLayout listContainer, @NonNull  TextView textFirst, @NonNull  TextView textSecond,
            @NonNull  View divider) {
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
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Leaves the item detached and without layout parameters taken from a container.
     */
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given and attachToParent is false, the item gets layout parameters from
     * parent but stays detached, so a container that adds its children itself can use it.
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources2.LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with viewId holding its ID.
        int viewId;
        // The root is never looked up, only cast, so a root that is not a ConstraintLayout throws
        // ClassCastException after all seven lookups succeed.
        missingId: {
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

            // All seven lookups succeeded to reach this point, so none of the arguments is null.
            return new ListItemBinding((ConstraintLayout) rootView, imageFirst, imageSecond, recyclerView, listContainer,
                    textFirst, textSecond, divider);
        }
        // getResourceName converts the ID left in viewId into its full name. It throws
        // Resources.NotFoundException if the resources do not know that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
