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

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Holds the 27 child views of the summary layout plus its FrameLayout root. bind fails if any one
 * of them is missing.
 */
public final class SummaryBinding implements BindingRoot {
    @NonNull2
    public final FrameLayout root;

    @NonNull2
    public final Group groupFirst;

    @NonNull2
    public final Group groupSecond;

    @NonNull2
    public final Group groupThird;

    @NonNull2
    public final Group groupFourth;

    @NonNull2
    public final ImageView imageFirst;

    @NonNull2
    public final ImageView imageSecond;

    @NonNull2
    public final ImageView imageThird;

    @NonNull2
    public final ImageView imageFourth;

    @NonNull2
    public final ImageView imageFifth;

    @NonNull2
    public final androidx.appcompat.widget.AppCompatImageView iconView;

    @NonNull2
    public final ImageView imageSixth;

    @NonNull2
    public final LinearLayout listFirst;

    @NonNull2
    public final LinearLayout listSecond;

    @NonNull2
    public final ContentLoadingProgressBar progressBar;

    @NonNull2
    public final TextView textFirst;

    @NonNull2
    public final TextView textSecond;

    @NonNull2
    public final TextView textThird;

    @NonNull2
    public final TextView textFourth;

    @NonNull2
    public final TextView textFifth;

    @NonNull2
    public final TextView textSixth;

    @NonNull2
    public final TextView textSeventh;

    @NonNull2
    public final TextView textEighth;

    @NonNull2
    public final TextView textNinth;

    @NonNull2
    public final TextView textTenth;

    @NonNull2
    public final TextView textEleventh;

    @NonNull2
    public final TextView textTwelfth;

    @NonNull2
    public final TextView textThirteenth;

    /**
     * Twenty-eight arguments, many of the same type in a row. The order here must match the call
     * in bind, since swapping two TextViews or ImageViews still compiles.
     */
    public SummaryBinding(@NonNull2  FrameLayout root, @NonNull2  Group groupFirst, @NonNull2  Group groupSecond,
            @NonNull2  Group groupThird, @NonNull2  Group groupFourth, @NonNull2  ImageView imageFirst,
            @NonNull2  ImageView imageSecond, @NonNull2  ImageView imageThird, @NonNull2  ImageView imageFourth,
            @NonNull2  ImageView imageFifth, @NonNull2  androidx.appcompat.widget.AppCompatImageView iconView,
            @NonNull2  ImageView imageSixth, @NonNull2  LinearLayout listFirst, @NonNull2  LinearLayout listSecond,
            @NonNull2  ContentLoadingProgressBar progressBar, @NonNull2  TextView textFirst,
            @NonNull2  TextView textSecond, @NonNull2  TextView textThird, @NonNull2  TextView textFourth,
            @NonNull2  TextView textFifth, @NonNull2  TextView textSixth, @NonNull2  TextView textSeventh,
            @NonNull2  TextView textEighth, @NonNull2  TextView textNinth, @NonNull2  TextView textTenth,
            @NonNull2  TextView textEleventh, @NonNull2  TextView textTwelfth,
            @NonNull2  TextView textThirteenth) {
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

    @Override
    @NonNull2
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull2
    public static SummaryBinding inflate(@NonNull2 LayoutInflater inflater) {
        // No parent, so the root's layout_* attributes have nothing to be resolved against and the
        // view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull2
    public static SummaryBinding inflate(@NonNull2 LayoutInflater inflater, @Nullable2 ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is applied by addView below, not by the inflater. parent must be non-null
        // when it is true.
        View root = inflater.inflate(AppResources2.LayoutIds.summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the inflated root, not parent, so lookups never see parent's other
        // children.
        return bind(root);
    }

    /**
     * Accepts a view inflated elsewhere, as long as it is a FrameLayout containing every ID below.
     * Nothing is inflated or attached here.
     */
    @NonNull2
    public static SummaryBinding bind(@NonNull2 View rootView) {
        // A missing view breaks out of the block with viewId holding its ID.
        int viewId;
        // Lookups run in the order of the fields and stop at the first null, so the exception
        // reports one missing ID at a time.
        missingId: {
            viewId = AppResources2.IdRes.summaryGroupFirst;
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

            // Typed as AppCompatImageView, not ImageView. The layout must declare this ID with
            // that class or a subclass.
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

            // This ID is not specific to the summary layout: DetailBinding binds its listContainer
            // to the same ID.
            viewId = AppResources2.IdRes.listContainer;
            LinearLayout listSecond = BindingHelper.findChildViewById(rootView, viewId);
            if (listSecond == null) {
                break missingId;
            }

            // ContentLoadingProgressBar delays show() and keeps a shown bar up for a minimum time,
            // so visibility set through those calls lags the request.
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

            viewId = AppResources2.IdRes.summaryTextThirteenth;
            TextView textThirteenth = BindingHelper.findChildViewById(rootView, viewId);
            if (textThirteenth == null) {
                break missingId;
            }

            // rootView must be a FrameLayout. A different root throws ClassCastException only
            // after all 27 lookups have passed.
            return new SummaryBinding((FrameLayout) rootView, groupFirst, groupSecond, groupThird, groupFourth, imageFirst,
                    imageSecond, imageThird, imageFourth, imageFifth, iconView, imageSixth, listFirst, listSecond,
                    progressBar, textFirst, textSecond, textThird, textFourth, textFifth, textSixth, textSeventh,
                    textEighth, textNinth, textTenth, textEleventh, textTwelfth, textThirteenth);
        }
        // Reached only by a break, so viewId is the lookup that returned null. getResourceName
        // throws Resources.NotFoundException if the ID has no resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
