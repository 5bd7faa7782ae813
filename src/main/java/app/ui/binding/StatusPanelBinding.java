/*
 * Binds the status_panel layout, giving typed access to its ConstraintLayout root and 22 children:
 * three images, three linear layouts, six text views, three GradientTextViews and seven divider
 * views. inflate creates the tree from LayoutIds.status_panel and hands it to bind. bind looks up
 * every id in one fixed order and calls the constructor only when none is missing. The first
 * absent id stops the chain and is named in a NullPointerException, while a view of the wrong
 * class fails at its cast instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quamedex.cardashboard.ui.view.GradientTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class StatusPanelBinding implements BindingRoot {
    /**
     * bind casts rootView to ConstraintLayout after all 22 child lookups succeed, so the layout's
     * top-level element must be that class.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * status_image_first is the first id checked; if it is absent, no other lookup runs and the
     * message names it.
     */
    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final ImageView imageThird;

    /**
     * status_linear_first is lookup four, after the three images; the three LinearLayout lookups
     * run consecutively.
     */
    @NonNull
    public final LinearLayout linearFirst;

    @NonNull
    public final LinearLayout linearSecond;

    @NonNull
    public final LinearLayout linearThird;

    /**
     * Lookups seven to fifteen alternate in a fixed pattern: text, gradient, text, text, gradient,
     * text, text, gradient, text, matching the field order here.
     */
    @NonNull
    public final TextView textFirst;

    /**
     * Cast to GradientTextView in bind, so the view under status_gradient_first must be that class
     * or a subclass; it is lookup eight.
     */
    @NonNull
    public final GradientTextView gradientFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    /**
     * status_gradient_second is lookup eleven, reached only after three images, three linear
     * layouts, three text views and one gradient view.
     */
    @NonNull
    public final GradientTextView gradientSecond;

    @NonNull
    public final TextView textFourth;

    @NonNull
    public final TextView textFifth;

    /**
     * status_gradient_third is lookup fourteen and the last GradientTextView; only textSixth
     * follows before the dividers.
     */
    @NonNull
    public final GradientTextView gradientThird;

    @NonNull
    public final TextView textSixth;

    /**
     * The seven dividers are plain View fields filled without a cast, so any view class under
     * these ids is accepted and only its presence is checked.
     */
    @NonNull
    public final View dividerFirst;

    @NonNull
    public final View dividerSecond;

    @NonNull
    public final View dividerThird;

    @NonNull
    public final View dividerFourth;

    @NonNull
    public final View dividerFifth;

    @NonNull
    public final View dividerSixth;

    /**
     * status_divider_seventh is lookup twenty-two, the last one; finding it is what lets bind call
     * the constructor.
     */
    @NonNull
    public final View dividerSeventh;

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers can use it without
     * a cast.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return root;
    }

    /**
     * Satisfies BindingRoot by returning the root as a plain View.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Takes the root then the 22 children in the order bind finds them and stores them unchecked;
     * the NonNull annotations test nothing at run time, so bind's null checks give the guarantee.
     */
    public StatusPanelBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView imageFirst,
        @NonNull ImageView imageSecond,
        @NonNull ImageView imageThird,
        @NonNull LinearLayout linearFirst,
        @NonNull LinearLayout linearSecond,
        @NonNull LinearLayout linearThird,
        @NonNull TextView textFirst,
        @NonNull GradientTextView gradientFirst,
        @NonNull TextView textSecond,
        @NonNull TextView textThird,
        @NonNull GradientTextView gradientSecond,
        @NonNull TextView textFourth,
        @NonNull TextView textFifth,
        @NonNull GradientTextView gradientThird,
        @NonNull TextView textSixth,
        @NonNull View dividerFirst,
        @NonNull View dividerSecond,
        @NonNull View dividerThird,
        @NonNull View dividerFourth,
        @NonNull View dividerFifth,
        @NonNull View dividerSixth,
        @NonNull View dividerSeventh
    ) {
        // Each field is final and set only here, in parameter order.
        this.root = root;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
        this.linearThird = linearThird;
        this.textFirst = textFirst;
        this.gradientFirst = gradientFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.gradientSecond = gradientSecond;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.gradientThird = gradientThird;
        this.textSixth = textSixth;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
        this.dividerFifth = dividerFifth;
        this.dividerSixth = dividerSixth;
        this.dividerSeventh = dividerSeventh;
    }

    /**
     * Passes a null parent and false, so the root is inflated detached and without layout params
     * from a parent.
     */
    @NonNull
    public static StatusPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates status_panel, optionally attaches it, then binds; attaching comes first, so a
     * missing child is reported after the view is already in parent.
     */
    @NonNull
    public static StatusPanelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the inflated root itself; a non-null parent
        // here only supplies layout params.
        View root = inflater.inflate(LayoutIds.status_panel, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusPanelBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup and still holds the failing id when the nested
        // checks fall through to the throw.
        int id;
        id = IdRes.status_image_first;
        // Each lookup result is cast before its null check: null passes the cast and fails the
        // check, a view of the wrong class throws ClassCastException here.
        ImageView imageFirst = (ImageView) BindingHelper.findChildViewById(rootView, id);
        if (imageFirst != null) {
            id = IdRes.status_image_second;
            ImageView imageSecond = (ImageView) BindingHelper.findChildViewById(rootView, id);
            if (imageSecond != null) {
                id = IdRes.status_image_third;
                ImageView imageThird = (ImageView) BindingHelper.findChildViewById(rootView, id);
                if (imageThird != null) {
                    // After the three images come the three linear layouts; a failure here leaves
                    // id at status_linear_first.
                    id = IdRes.status_linear_first;
                    LinearLayout linearFirst = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
                    if (linearFirst != null) {
                        id = IdRes.status_linear_second;
                        LinearLayout linearSecond = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
                        if (linearSecond != null) {
                            id = IdRes.status_linear_third;
                            LinearLayout linearThird = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
                            if (linearThird != null) {
                                id = IdRes.status_text_first;
                                TextView textFirst = (TextView) BindingHelper.findChildViewById(rootView, id);
                                if (textFirst != null) {
                                    // Example: with the three images, three linear layouts and
                                    // status_text_first present but status_gradient_first absent,
                                    // the message names status_gradient_first and the seven views
                                    // already found are dropped.
                                    id = IdRes.status_gradient_first;
                                    GradientTextView gradientFirst = (GradientTextView) BindingHelper.findChildViewById(rootView, id);
                                    if (gradientFirst != null) {
                                        id = IdRes.status_text_second;
                                        TextView textSecond = (TextView) BindingHelper.findChildViewById(rootView, id);
                                        if (textSecond != null) {
                                            id = IdRes.status_text_third;
                                            TextView textThird = (TextView) BindingHelper.findChildViewById(rootView, id);
                                            if (textThird != null) {
                                                id = IdRes.status_gradient_second;
                                                GradientTextView gradientSecond = (GradientTextView) BindingHelper.findChildViewById(rootView, id);
                                                if (gradientSecond != null) {
                                                    id = IdRes.status_text_fourth;
                                                    TextView textFourth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                    if (textFourth != null) {
                                                        id = IdRes.status_text_fifth;
                                                        TextView textFifth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                        if (textFifth != null) {
                                                            id = IdRes.status_gradient_third;
                                                            GradientTextView gradientThird = (GradientTextView) BindingHelper.findChildViewById(rootView, id);
                                                            if (gradientThird != null) {
                                                                // status_text_sixth is lookup fifteen and ends the
                                                                // text and gradient run; the divider lookups follow.
                                                                id = IdRes.status_text_sixth;
                                                                TextView textSixth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                if (textSixth != null) {
                                                                    id = IdRes.status_divider_first;
                                                                    // Divider lookups skip the cast, so unlike the steps
                                                                    // above they can fail only by being absent.
                                                                    View dividerFirst = BindingHelper.findChildViewById(rootView, id);
                                                                    if (dividerFirst != null) {
                                                                        id = IdRes.status_divider_second;
                                                                        View dividerSecond = BindingHelper.findChildViewById(rootView, id);
                                                                        if (dividerSecond != null) {
                                                                            id = IdRes.status_divider_third;
                                                                            View dividerThird = BindingHelper.findChildViewById(rootView, id);
                                                                            if (dividerThird != null) {
                                                                                id = IdRes.status_divider_fourth;
                                                                                View dividerFourth = BindingHelper.findChildViewById(rootView, id);
                                                                                if (dividerFourth != null) {
                                                                                    id = IdRes.status_divider_fifth;
                                                                                    View dividerFifth = BindingHelper.findChildViewById(rootView, id);
                                                                                    if (dividerFifth != null) {
                                                                                        id = IdRes.status_divider_sixth;
                                                                                        View dividerSixth = BindingHelper.findChildViewById(rootView, id);
                                                                                        if (dividerSixth != null) {
                                                                                            // Last of 22 lookups; if status_divider_seventh is
                                                                                            // missing, the 21 views already found are dropped
                                                                                            // and the message names this id.
                                                                                            id = IdRes.status_divider_seventh;
                                                                                            View dividerSeventh = BindingHelper.findChildViewById(rootView, id);
                                                                                            if (dividerSeventh != null) {
                                                                                                // Reached only when all 22 lookups returned
                                                                                                // non-null; the root is cast to ConstraintLayout
                                                                                                // here, after every child lookup.
                                                                                                return new StatusPanelBinding(
                                                                                                    (ConstraintLayout) rootView,
                                                                                                    imageFirst,
                                                                                                    imageSecond,
                                                                                                    imageThird,
                                                                                                    linearFirst,
                                                                                                    linearSecond,
                                                                                                    linearThird,
                                                                                                    textFirst,
                                                                                                    gradientFirst,
                                                                                                    textSecond,
                                                                                                    textThird,
                                                                                                    gradientSecond,
                                                                                                    textFourth,
                                                                                                    textFifth,
                                                                                                    gradientThird,
                                                                                                    textSixth,
                                                                                                    dividerFirst,
                                                                                                    dividerSecond,
                                                                                                    dividerThird,
                                                                                                    dividerFourth,
                                                                                                    dividerFifth,
                                                                                                    dividerSixth,
                                                                                                    dividerSeventh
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
                }
            }
        }
        // Reached when any check fails; getResourceName turns the failing numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views all end here as NullPointerException with the named id, while a wrong view
        // class fails earlier at its cast.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
