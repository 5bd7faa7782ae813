/*
 * Wraps an inflated detail layout so callers get typed references to its root FrameLayout and to
 * nineteen child views: seven ImageViews, four LinearLayouts and eight TextViews. The inflate
 * overloads create the view tree from the screen_detail layout resource, optionally add it to a
 * parent, and hand it to bind. bind looks the children up one at a time by resource ID and builds
 * an instance only after every lookup succeeds. If a child is absent, it throws a
 * NullPointerException that names the first missing ID. Once built, the binding holds only final
 * references, so it keeps no changing state and can be read any number of times.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

/** Binding for the detail layout with seven images, four rows and eight labels. */
public final class ScreenDetailBinding implements BindingRoot {
    /**
     * The top view of the inflated tree; bind casts the view it receives to FrameLayout, so the
     * layout's root must be that type or binding fails with a ClassCastException.
     */
    @NonNull
    public final FrameLayout root;
    /**
     * This and the image, row and label fields below are children of root found by fixed IDs in
     * bind; each is set once in the constructor and never reassigned.
     */
    @NonNull
    public final ImageView image1;
    @NonNull
    public final ImageView image2;
    @NonNull
    public final ImageView image3;
    @NonNull
    public final ImageView image4;
    @NonNull
    public final ImageView image5;
    @NonNull
    public final ImageView image6;
    @NonNull
    public final ImageView image7;
    @NonNull
    public final LinearLayout row1;
    @NonNull
    public final LinearLayout row2;
    @NonNull
    public final LinearLayout row3;
    @NonNull
    public final LinearLayout row4;
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final TextView label3;
    @NonNull
    public final TextView label4;
    @NonNull
    public final TextView label5;
    @NonNull
    public final TextView label6;
    @NonNull
    public final TextView label7;
    @NonNull
    public final TextView label8;

    /**
     * Stores the given views as they are, with no null or type checks; bind calls it only after
     * every lookup has returned non-null, so a direct caller takes on that duty itself.
     */
    public ScreenDetailBinding(
            @NonNull FrameLayout root,
            @NonNull ImageView image1,
            @NonNull ImageView image2,
            @NonNull ImageView image3,
            @NonNull ImageView image4,
            @NonNull ImageView image5,
            @NonNull ImageView image6,
            @NonNull ImageView image7,
            @NonNull LinearLayout row1,
            @NonNull LinearLayout row2,
            @NonNull LinearLayout row3,
            @NonNull LinearLayout row4,
            @NonNull TextView label1,
            @NonNull TextView label2,
            @NonNull TextView label3,
            @NonNull TextView label4,
            @NonNull TextView label5,
            @NonNull TextView label6,
            @NonNull TextView label7,
            @NonNull TextView label8
    ) {
        this.root = root;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.image7 = image7;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
    }

    /** Inflate the detail layout without attaching it to a parent. */
    @NonNull
    public static ScreenDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view gets no parent layout params, is not
        // attached, and the parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /** Inflate the detail layout and optionally attach it to a parent. */
    @NonNull
    public static ScreenDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
        // The inflater always gets false for attaching, even when attachToRoot is true; a non-null
        // parent then only supplies layout params for the root, and attaching is done separately
        // below so the value bound is always the inflated root rather than the parent that
        // LayoutInflater returns when it attaches.
        View view = inflater.inflate(AppResources2.LayoutIds.screen_detail, parent, false);
        if (attachToRoot) {
            // Requires a non-null parent whenever attachToRoot is true, since parent is
            // dereferenced here; the view is added before binding, so if bind then throws, the
            // view stays attached to the parent.
            parent.addView(view);
        }
        return bind(view);
    }

    /** Bind the detail layout from an inflated view tree; throws if a required view is missing. */
    @NonNull
    public static ScreenDetailBinding bind(@NonNull View view) {
        // id is reused for every lookup and set just before each one, so when a lookup returns
        // null the chain of checks stops and id still holds that lookup's ID for the message at
        // the end. For example, if image1 and image2 are found but image3 is not, id equals
        // detail_image3 and the exception names that resource.
        int id = AppResources2.IdRes.detail_image1;
        // Each result is cast to the type its field expects; a view with this ID but a different
        // class makes the cast throw ClassCastException instead of the missing-view error.
        ImageView image1 = (ImageView) BindingHelper.findChildViewById(view, id);
        if (image1 != null) {
            id = AppResources2.IdRes.detail_image2;
            ImageView image2 = (ImageView) BindingHelper.findChildViewById(view, id);
            if (image2 != null) {
                id = AppResources2.IdRes.detail_image3;
                ImageView image3 = (ImageView) BindingHelper.findChildViewById(view, id);
                if (image3 != null) {
                    id = AppResources2.IdRes.detail_image4;
                    ImageView image4 = (ImageView) BindingHelper.findChildViewById(view, id);
                    if (image4 != null) {
                        id = AppResources2.IdRes.detail_image5;
                        ImageView image5 = (ImageView) BindingHelper.findChildViewById(view, id);
                        if (image5 != null) {
                            id = AppResources2.IdRes.detail_image6;
                            ImageView image6 = (ImageView) BindingHelper.findChildViewById(view, id);
                            if (image6 != null) {
                                id = AppResources2.IdRes.detail_image7;
                                ImageView image7 = (ImageView) BindingHelper.findChildViewById(view, id);
                                if (image7 != null) {
                                    id = AppResources2.IdRes.detail_row1;
                                    // Lookups run in a fixed order, images then rows then labels,
                                    // and each runs only when all earlier ones succeeded, so at
                                    // most one missing view is reported per call.
                                    LinearLayout row1 = (LinearLayout) BindingHelper.findChildViewById(view, id);
                                    if (row1 != null) {
                                        id = AppResources2.IdRes.detail_row2;
                                        LinearLayout row2 = (LinearLayout) BindingHelper.findChildViewById(view, id);
                                        if (row2 != null) {
                                            id = AppResources2.IdRes.detail_row3;
                                            LinearLayout row3 = (LinearLayout) BindingHelper.findChildViewById(view, id);
                                            if (row3 != null) {
                                                id = AppResources2.IdRes.detail_row4;
                                                LinearLayout row4 = (LinearLayout) BindingHelper.findChildViewById(view, id);
                                                if (row4 != null) {
                                                    id = AppResources2.IdRes.detail_label1;
                                                    TextView label1 = (TextView) BindingHelper.findChildViewById(view, id);
                                                    if (label1 != null) {
                                                        id = AppResources2.IdRes.detail_label2;
                                                        TextView label2 = (TextView) BindingHelper.findChildViewById(view, id);
                                                        if (label2 != null) {
                                                            id = AppResources2.IdRes.detail_label3;
                                                            TextView label3 = (TextView) BindingHelper.findChildViewById(view, id);
                                                            if (label3 != null) {
                                                                id = AppResources2.IdRes.detail_label4;
                                                                TextView label4 = (TextView) BindingHelper.findChildViewById(view, id);
                                                                if (label4 != null) {
                                                                    id = AppResources2.IdRes.detail_label5;
                                                                    TextView label5 = (TextView) BindingHelper.findChildViewById(view, id);
                                                                    if (label5 != null) {
                                                                        id = AppResources2.IdRes.detail_label6;
                                                                        TextView label6 = (TextView) BindingHelper.findChildViewById(view, id);
                                                                        if (label6 != null) {
                                                                            id = AppResources2.IdRes.detail_label7;
                                                                            TextView label7 = (TextView) BindingHelper.findChildViewById(view, id);
                                                                            if (label7 != null) {
                                                                                id = AppResources2.IdRes.detail_label8;
                                                                                TextView label8 = (TextView) BindingHelper.findChildViewById(view, id);
                                                                                if (label8 != null) {
                                                                                    // Reached only when all nineteen lookups returned
                                                                                    // non-null; the view argument itself becomes root
                                                                                    // after a cast to FrameLayout.
                                                                                    return new ScreenDetailBinding(
                                                                                            (FrameLayout) view,
                                                                                            image1,
                                                                                            image2,
                                                                                            image3,
                                                                                            image4,
                                                                                            image5,
                                                                                            image6,
                                                                                            image7,
                                                                                            row1,
                                                                                            row2,
                                                                                            row3,
                                                                                            row4,
                                                                                            label1,
                                                                                            label2,
                                                                                            label3,
                                                                                            label4,
                                                                                            label5,
                                                                                            label6,
                                                                                            label7,
                                                                                            label8
                                                                                    );
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after the first null lookup; getResourceName turns the numeric ID into its
        // resource name for the message, and it would itself throw if that ID has no resource
        // entry.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Returns root with its concrete FrameLayout type, for callers that need methods specific to
     * that layout class.
     */
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Implements BindingRoot by returning the same root object, typed as a plain View.
     */
    @Override
    @NonNull
    public View getRootView() {
        return root;
    }
}
