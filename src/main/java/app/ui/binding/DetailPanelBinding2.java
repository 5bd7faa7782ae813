/*
 * Binds the detail_panel_2 layout to one holder of public final fields: a FrameLayout root holding
 * four constraint groups, ten image views, two linear layouts, a progress bar and thirteen text
 * views. inflate creates the tree and forwards its root to bind, which resolves every child id in
 * a fixed order and calls the constructor only once all thirty lookups succeed. A partial holder
 * is never returned: the first lookup that yields null ends the search, and bind throws a
 * NullPointerException naming that id. Callers reach the views through the fields and the tree
 * through getRoot or getRootView.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources2;

public final class DetailPanelBinding2 implements ViewBinding {
    /**
     * Same object that getRoot returns, kept with its concrete FrameLayout type so callers need no
     * cast.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * The four Group fields hold ConstraintLayout helpers; setting visibility on a Group applies
     * it to each view it references, so several views can be toggled together.
     */
    @NonNull
    public final Group firstGroup;

    @NonNull
    public final Group secondGroup;

    @NonNull
    public final Group thirdGroup;

    @NonNull
    public final Group fourthGroup;

    /**
     * imageView1 to imageView9 are plain ImageView fields, so the layout may use any ImageView
     * subclass for these ids.
     */
    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final ImageView imageView9;

    /**
     * Typed AppCompatImageView while the other images are ImageView, so the view at
     * detail_image_10 must be an AppCompatImageView or a subclass.
     */
    @NonNull
    public final AppCompatImageView imageView10;

    @NonNull
    public final LinearLayout layout1;

    @NonNull
    public final LinearLayout layout2;

    /**
     * ContentLoadingProgressBar's show and hide apply a minimum delay and display time, which
     * plain setVisibility calls bypass.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * textView1 to textView13 correspond one to one to detail_text_1 to detail_text_13, as
     * resolved in bind.
     */
    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView13;

    /**
     * Stores each reference as given; the NonNull annotations are checks for tools only, so null
     * is not rejected at runtime. Argument order follows the field order and matches the single
     * call in bind.
     */
    public DetailPanelBinding2(@NonNull FrameLayout rootView, @NonNull Group firstGroup,
            @NonNull Group secondGroup, @NonNull Group thirdGroup, @NonNull Group fourthGroup,
            @NonNull ImageView imageView1, @NonNull ImageView imageView2,
            @NonNull ImageView imageView3, @NonNull ImageView imageView4,
            @NonNull ImageView imageView5, @NonNull ImageView imageView6,
            @NonNull ImageView imageView7, @NonNull ImageView imageView8,
            @NonNull ImageView imageView9, @NonNull AppCompatImageView imageView10,
            @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
            @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView textView1,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
            @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
            @NonNull TextView textView8, @NonNull TextView textView9,
            @NonNull TextView textView10, @NonNull TextView textView11,
            @NonNull TextView textView12, @NonNull TextView textView13) {
        this.rootView = rootView;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
        this.fourthGroup = fourthGroup;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.progressBar = progressBar;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Satisfies the ViewBinding contract, letting code that only knows ViewBinding reach the root,
     * for example to pass it to setContentView.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the new root gets no layout params from a container until
     * something adds it to one.
     */
    @NonNull
    public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToParent false lets the inflater generate layout params
        // for the root from that parent, while the add is done explicitly below.
        View root = inflater.inflate(AppResources2.LayoutIds.detail_panel_2, parent, false);
        // When attachToParent is true, parent must be non-null; the root is added before bind
        // runs, so a lookup failure leaves it attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can wrap any tree whose root is a FrameLayout and whose descendants carry all thirty ids;
     * inflate uses it, and it also works on trees inflated elsewhere.
     */
    @NonNull
    public static DetailPanelBinding2 bind(@NonNull View rootView) {
        // When a lookup fails, id still holds the id of the missing view
        int id;
        // The labeled block is a single-exit search: each null lookup breaks out to the error
        // path, and the id variable keeps the id that failed. For example, if the first three
        // lookups succeed but detail_fourth_group is absent, id equals detail_fourth_group when
        // the break runs, and the message names that id.
        missingId: {
            id = AppResources2.IdRes.detail_first_group;
            // findChildViewById searches the descendants of rootView and skips rootView itself, so
            // an id placed on the FrameLayout root would not be found.
            Group firstGroup = ViewBindings.findChildViewById(rootView, id);
            if (firstGroup == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_second_group;
            Group secondGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondGroup == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_third_group;
            Group thirdGroup = ViewBindings.findChildViewById(rootView, id);
            if (thirdGroup == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_fourth_group;
            Group fourthGroup = ViewBindings.findChildViewById(rootView, id);
            if (fourthGroup == null) {
                break missingId;
            }

            // Because lookups run in this order, only the first missing id is reported; a layout
            // missing both detail_image_3 and detail_text_5 reports detail_image_3 alone.
            id = AppResources2.IdRes.detail_image_1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_9;
            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
            if (imageView9 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_image_10;
            // The target type is inferred from the variable, so a view of the wrong class surfaces
            // as a ClassCastException on this assignment rather than as a null result.
            AppCompatImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_layout_1;
            LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_layout_2;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_progress_bar;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Text views are checked after the images, layouts and progress bar, so a missing text
            // id is reported only when all earlier views were found.
            id = AppResources2.IdRes.detail_text_1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = AppResources2.IdRes.detail_text_12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            // Last of the thirty checks; reaching the return below means every field is non-null.
            id = AppResources2.IdRes.detail_text_13;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            // The root is cast only after all lookups pass, so a root that is not a FrameLayout
            // throws ClassCastException here even when every child is present.
            return new DetailPanelBinding2((FrameLayout) rootView, firstGroup, secondGroup, thirdGroup, fourthGroup, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10, layout1, layout2, progressBar, textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name, of the form package:type/entry, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
