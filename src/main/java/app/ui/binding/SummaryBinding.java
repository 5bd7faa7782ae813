/*
 * Holds typed references to the views of the summary layout: four groups, seven image views, two
 * linear layouts, a progress bar and thirteen text views under a FrameLayout root. The inflate
 * methods build the layout and pass its top view to bind. bind finds twenty-seven children by ID
 * in declaration order, throws naming the first absent one, and otherwise passes every reference
 * to the constructor. All fields are final, so a binding always refers to the views it was built
 * with.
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
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * As with the other bindings here, getRoot comes from BindingRoot, so generic code can get the top
 * view without knowing this class.
 */
public final class SummaryBinding implements BindingRoot {
    /**
     * The layout's top view, cast to FrameLayout in bind; inflate's result and getRoot share it.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Four ConstraintLayout Groups. Each one sets the visibility of the views it references
     * together and draws nothing itself.
     */
    @NonNull
    public final Group groupFirst;

    @NonNull
    public final Group groupSecond;

    @NonNull
    public final Group groupThird;

    @NonNull
    public final Group groupFourth;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final ImageView imageThird;

    @NonNull
    public final ImageView imageFourth;

    @NonNull
    public final ImageView imageFifth;

    /**
     * Typed as AppCompatImageView, a subclass of ImageView. Its lookup therefore needs the view
     * under that ID to be at least that class, a stricter demand than the other image fields make.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;

    @NonNull
    public final ImageView imageSixth;

    @NonNull
    public final LinearLayout listFirst;

    /**
     * Found through the listContainer ID, the same constant DetailBinding uses for its own
     * listContainer field.
     */
    @NonNull
    public final LinearLayout listSecond;

    /**
     * ContentLoadingProgressBar applies a minimum delay before showing and a minimum time shown
     * when its show and hide methods are used, which avoids brief flashes for short loads.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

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
    public final TextView textSeventh;

    @NonNull
    public final TextView textEighth;

    @NonNull
    public final TextView textNinth;

    @NonNull
    public final TextView textTenth;

    @NonNull
    public final TextView textEleventh;

    @NonNull
    public final TextView textTwelfth;

    @NonNull
    public final TextView textThirteenth;

    /**
     * Assigns the twenty-eight references as given with no null checks; bind is the path that
     * ensures each is non-null.
     */
    public SummaryBinding(@NonNull  FrameLayout root, @NonNull  Group groupFirst, @NonNull  Group groupSecond,
            @NonNull  Group groupThird, @NonNull  Group groupFourth, @NonNull  ImageView imageFirst,
            @NonNull  ImageView imageSecond, @NonNull  ImageView imageThird, @NonNull  ImageView imageFourth,
            @NonNull  ImageView imageFifth, @NonNull  androidx.appcompat.widget.AppCompatImageView iconView,
            @NonNull  ImageView imageSixth, @NonNull  LinearLayout listFirst, @NonNull  LinearLayout listSecond,
            @NonNull  ContentLoadingProgressBar progressBar, @NonNull  TextView textFirst,
            @NonNull  TextView textSecond, @NonNull  TextView textThird, @NonNull  TextView textFourth,
            @NonNull  TextView textFifth, @NonNull  TextView textSixth, @NonNull  TextView textSeventh,
            @NonNull  TextView textEighth, @NonNull  TextView textNinth, @NonNull  TextView textTenth,
            @NonNull  TextView textEleventh, @NonNull  TextView textTwelfth,
            @NonNull  TextView textThirteenth) {
        this.root = root;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.groupThird = groupThird;
        this.groupFourth = groupFourth;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.iconView = iconView;
        this.imageSixth = imageSixth;
        this.listFirst = listFirst;
        this.listSecond = listSecond;
        this.progressBar = progressBar;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
        this.textNinth = textNinth;
        this.textTenth = textTenth;
        this.textEleventh = textEleventh;
        this.textTwelfth = textTwelfth;
        this.textThirteenth = textThirteenth;
    }

    /**
     * Returns FrameLayout rather than View, so callers can use layout methods on the root without
     * casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent, so the top view gets no layout parameters from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static SummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it. The
     * one-argument overload avoids this by passing false.
     */
    @NonNull
    public static SummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the top view layout parameters built
        // for parent. The conditional addView that follows is the only place the view gets
        // attached.
        View root = inflater.inflate(AppResources2.LayoutIds.summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all twenty-seven IDs. The view itself must be a
     * FrameLayout, or the cast in the return throws ClassCastException after the lookups have
     * passed.
     */
    @NonNull
    public static SummaryBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with viewId holding its ID.
        int viewId;
        // The first miss ends the search. If summaryGroupThird and summaryTextNinth were both
        // absent, the exception would name only summaryGroupThird, and fixing it would expose the
        // next one on the following run.
        missingId: {
            viewId = AppResources2.IdRes.summaryGroupFirst;
            // The helper's result is assigned without a cast, so a null is what marks an ID as
            // absent. A view of another class under the ID fails at this assignment with
            // ClassCastException and never reaches the null check.
            Group groupFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (groupFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryGroupSecond;
            Group groupSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (groupSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryGroupThird;
            Group groupThird = BindingHelper.findChildViewById(rootView, viewId);
            if (groupThird == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryGroupFourth;
            Group groupFourth = BindingHelper.findChildViewById(rootView, viewId);
            if (groupFourth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryImageFirst;
            ImageView imageFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryImageSecond;
            ImageView imageSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (imageSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryImageThird;
            ImageView imageThird = BindingHelper.findChildViewById(rootView, viewId);
            if (imageThird == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryImageFourth;
            ImageView imageFourth = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFourth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryImageFifth;
            ImageView imageFifth = BindingHelper.findChildViewById(rootView, viewId);
            if (imageFifth == null) {
                break missingId;
            }

            // A plain ImageView under summaryIcon would pass a null check but fail here, because
            // the variable requires AppCompatImageView.
            viewId = AppResources2.IdRes.summaryIcon;
            androidx.appcompat.widget.AppCompatImageView iconView = BindingHelper.findChildViewById(rootView, viewId);
            if (iconView == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryImageSixth;
            ImageView imageSixth = BindingHelper.findChildViewById(rootView, viewId);
            if (imageSixth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryListFirst;
            LinearLayout listFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (listFirst == null) {
                break missingId;
            }

            // Uses the shared listContainer constant rather than a summary-specific one, so
            // renaming that ID affects DetailBinding as well.
            viewId = AppResources2.IdRes.listContainer;
            LinearLayout listSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (listSecond == null) {
                break missingId;
            }

            // The variable's type requires the view under summaryProgressBar to be a
            // ContentLoadingProgressBar, not just any ProgressBar.
            viewId = AppResources2.IdRes.summaryProgressBar;
            ContentLoadingProgressBar progressBar = BindingHelper.findChildViewById(rootView, viewId);
            if (progressBar == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextFirst;
            TextView textFirst = BindingHelper.findChildViewById(rootView, viewId);
            if (textFirst == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextSecond;
            TextView textSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (textSecond == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextThird;
            TextView textThird = BindingHelper.findChildViewById(rootView, viewId);
            if (textThird == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextFourth;
            TextView textFourth = BindingHelper.findChildViewById(rootView, viewId);
            if (textFourth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextFifth;
            TextView textFifth = BindingHelper.findChildViewById(rootView, viewId);
            if (textFifth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextSixth;
            TextView textSixth = BindingHelper.findChildViewById(rootView, viewId);
            if (textSixth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextSeventh;
            TextView textSeventh = BindingHelper.findChildViewById(rootView, viewId);
            if (textSeventh == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextEighth;
            TextView textEighth = BindingHelper.findChildViewById(rootView, viewId);
            if (textEighth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextNinth;
            TextView textNinth = BindingHelper.findChildViewById(rootView, viewId);
            if (textNinth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextTenth;
            TextView textTenth = BindingHelper.findChildViewById(rootView, viewId);
            if (textTenth == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextEleventh;
            TextView textEleventh = BindingHelper.findChildViewById(rootView, viewId);
            if (textEleventh == null) {
                break missingId;
            }

            viewId = AppResources2.IdRes.summaryTextTwelfth;
            TextView textTwelfth = BindingHelper.findChildViewById(rootView, viewId);
            if (textTwelfth == null) {
                break missingId;
            }

            // Last lookup; once it passes, every one of the twenty-seven views has been found.
            viewId = AppResources2.IdRes.summaryTextThirteenth;
            TextView textThirteenth = BindingHelper.findChildViewById(rootView, viewId);
            if (textThirteenth == null) {
                break missingId;
            }

            // Only reachable with all locals non-null, and the argument order must match the
            // constructor's parameter order exactly, since several neighbours share a type.
            return new SummaryBinding((FrameLayout) rootView, groupFirst, groupSecond, groupThird, groupFourth, imageFirst,
                    imageSecond, imageThird, imageFourth, imageFifth, iconView, imageSixth, listFirst, listSecond,
                    progressBar, textFirst, textSecond, textThird, textFourth, textFifth, textSixth, textSeventh,
                    textEighth, textNinth, textTenth, textEleventh, textTwelfth, textThirteenth);
        }
        // Reached only through a break. getResourceName turns the integer in viewId into its full
        // resource name, and throws Resources.NotFoundException if the ID is not in the resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
