/*
 * Holds typed references to the views of the detail layout so callers reach them without repeated
 * lookups. Both inflate methods inflate that layout and hand its top view to bind. bind looks up
 * eighteen child views by ID in a fixed order, stops at the first one that is absent and throws
 * with its resource name, and otherwise passes every reference to the constructor. All fields are
 * final, so a binding keeps pointing at the same views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Implementing BindingRoot lets code that handles several bindings reach the top view through
 * getRoot without knowing the concrete class.
 */
public final class DetailBinding implements BindingRoot {
    /**
     * The layout's top view, cast to FrameLayout in bind; inflate's result and getRoot both return
     * this same object.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * A ConstraintLayout Group draws nothing itself and sets the visibility of the views it
     * references as one unit.
     */
    @NonNull
    public final Group groupFirst;

    @NonNull
    public final Group groupSecond;

    @NonNull
    public final Group groupThird;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final ImageView imageThird;

    /**
     * Looked up by the sharedImage ID rather than a detail-specific one; ListItemBinding uses the
     * same ID for its imageFirst.
     */
    @NonNull
    public final ImageView imageFourth;

    @NonNull
    public final ImageView imageFifth;

    @NonNull
    public final ImageView imageSixth;

    /**
     * Its ID constant, listContainer, is also what SummaryBinding looks up for listSecond.
     */
    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final TextView textFifth;

    @NonNull
    public final TextView textSixth;

    @NonNull
    public final View divider;

    /**
     * Stores the references as given, with no checks; bind is the path that ensures none is null,
     * so direct callers take on that duty.
     */
    public DetailBinding(@NonNull  FrameLayout root, @NonNull  Group groupFirst, @NonNull  Group groupSecond,
            @NonNull  Group groupThird, @NonNull  ImageView imageFirst, @NonNull  ImageView imageSecond,
            @NonNull  ImageView imageThird, @NonNull  ImageView imageFourth, @NonNull  ImageView imageFifth,
            @NonNull  ImageView imageSixth, @NonNull  LinearLayout listContainer,
            @NonNull  androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull  TextView textFirst,
            @NonNull  TextView textSecond, @NonNull  TextView textThird, @NonNull  TextView textFourth,
            @NonNull  TextView textFifth, @NonNull  TextView textSixth, @NonNull  View divider) {
        this.root = root;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.groupThird = groupThird;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.imageSixth = imageSixth;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.divider = divider;
    }

    /**
     * Declared return type is FrameLayout, narrower than the View the interface needs, so callers
     * get layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With no parent the inflater has no container to build layout parameters from, and the view
     * is left detached for the caller to add.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot is false lets the inflater give the top view layout
        // parameters suited to parent without adding it. The next step then attaches only when
        // asked.
        View root = inflater.inflate(AppResources2.LayoutIds.detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds all eighteen IDs, but the view itself must be a
     * FrameLayout. Otherwise the cast in the return throws ClassCastException after every lookup
     * has passed.
     */
    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with viewId holding its ID.
        int viewId;
        // Lookups run in field order and the first miss wins. If both detailImageSecond and
        // detailTextFirst are absent, the exception names only detailImageSecond.
        missingId: {
            viewId = AppResources2.IdRes.detailGroupFirst;
            // The helper's result is assigned to typed variables without casts, so a null result
            // is what marks an ID as absent. A view of another class under that ID fails at the
            // assignment instead, with ClassCastException.
            Group groupFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (groupFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailGroupSecond;
            Group groupSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (groupSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailGroupThird;
            Group groupThird = BindingHelper.findChildViewById(rootView, viewId);
            if (groupThird == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailImageFirst;
            ImageView imageFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailImageSecond;
            ImageView imageSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (imageSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailImageThird;
            ImageView imageThird = BindingHelper.findChildViewById(rootView, viewId);
            if (imageThird == null) {
                break missingId;
            }

            // This lookup relies on sharedImage, an ID that ListItemBinding also requires, being
            // present in the detail layout too.
            viewId = AppResources2.IdRes.sharedImage;
            ImageView imageFourth = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFourth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailImageFifth;
            ImageView imageFifth = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFifth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailImageSixth;
            ImageView imageSixth = BindingHelper.findChildViewById(rootView, viewId);
            if (imageSixth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.listContainer;
            LinearLayout listContainer = BindingHelper.findChildViewById(rootView, viewId);
            if (listContainer == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailRecyclerView;
            androidx.recyclerview.widget.RecyclerView recyclerView = BindingHelper.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailTextFirst;
            TextView textFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (textFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailTextSecond;
            TextView textSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (textSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailTextThird;
            TextView textThird = BindingHelper.findChildViewById(rootView, viewId);
            if (textThird == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailTextFourth;
            TextView textFourth = BindingHelper.findChildViewById(rootView, viewId);
            if (textFourth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailTextFifth;
            TextView textFifth = BindingHelper.findChildViewById(rootView, viewId);
            if (textFifth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailTextSixth;
            TextView textSixth = BindingHelper.findChildViewById(rootView, viewId);
            if (textSixth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.detailDivider;
            View divider = BindingHelper.findChildViewById(rootView, viewId);
            if (divider == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups returned views, so every argument is
            // non-null.
            return new DetailBinding((FrameLayout) rootView, groupFirst, groupSecond, groupThird, imageFirst, imageSecond,
                    imageThird, imageFourth, imageFifth, imageSixth, listContainer, recyclerView, textFirst, textSecond,
                    textThird, textFourth, textFifth, textSixth, divider);
        }
        // Reached only through a break. getResourceName turns the integer held in viewId into its
        // full resource name for the message, and itself throws Resources.NotFoundException if the
        // ID is unknown.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
