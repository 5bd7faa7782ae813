/*
 * Holds typed references to the 33 child views of the main_panel layout plus its FrameLayout root,
 * so callers use fields instead of repeated id lookups. inflate creates the view tree from
 * LayoutIds.main_panel and hands it to bind. bind looks up each child under the root in one fixed
 * order: five groups, ten images, one AppCompatImageView, two linear layouts, a progress bar and
 * fourteen text views. It calls the constructor only when every lookup succeeds, so a binding
 * returned by bind has a found view in every field. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

/**
 * Implements BindingRoot through getRoot, and no field is reassigned after construction because
 * all of them are final.
 */
public final class MainPanelBinding implements BindingRoot {
    /**
     * bind casts rootView to FrameLayout, so the top-level element of main_panel must be a
     * FrameLayout or binding ends in ClassCastException.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Filled from main_group_first, the first id bind checks; if it is missing, no other lookup
     * runs and the exception names this id.
     */
    @NonNull
    public final Group groupFirst;

    /**
     * main_group_second is lookup two, and the five Group fields are all looked up before any
     * image.
     */
    @NonNull
    public final Group groupSecond;

    @NonNull
    public final Group groupThird;

    /**
     * main_group_fourth is lookup four; its absence leaves only the first three groups found, and
     * they are discarded when bind throws.
     */
    @NonNull
    public final Group groupFourth;

    /**
     * main_group_fifth closes the run of Group lookups; a view of another class under this id
     * fails at the cast in bind.
     */
    @NonNull
    public final Group groupFifth;

    /**
     * main_image_first is the sixth lookup overall and the first of ten ImageView lookups that run
     * in field order.
     */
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
     * main_image_sixth is lookup eleven, counting five groups and five images before it.
     */
    @NonNull
    public final ImageView imageSixth;

    @NonNull
    public final ImageView imageSeventh;

    @NonNull
    public final ImageView imageEighth;

    @NonNull
    public final ImageView imageNinth;

    /**
     * main_image_tenth is lookup fifteen; reaching it means all five groups and the other nine
     * images were found.
     */
    @NonNull
    public final ImageView imageTenth;

    /**
     * Typed as AppCompatImageView rather than ImageView, so the view under main_app_image must be
     * that class or a subclass for the cast in bind to pass.
     */
    @NonNull
    public final AppCompatImageView appImageView;

    /**
     * Looked up with linear_container, the same id FrameLayoutBinding uses for its LinearLayout,
     * not with an id of the main_ prefix like the other children.
     */
    @NonNull
    public final LinearLayout linearFirst;

    /**
     * main_linear_second is lookup eighteen and is the second LinearLayout field, paired with
     * linearFirst above.
     */
    @NonNull
    public final LinearLayout linearSecond;

    /**
     * Found under main_progress as lookup nineteen; the cast requires the androidx
     * ContentLoadingProgressBar class.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;

    /**
     * main_text_first starts the final run of fourteen TextView lookups, numbers twenty through
     * thirty-three.
     */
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

    /**
     * main_text_eighth is lookup twenty-seven, the eighth of the fourteen text views.
     */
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
     * main_text_fourteenth is the last lookup; only when it is found does bind reach the
     * constructor.
     */
    @NonNull
    public final TextView textFourteenth;

    /**
     * Returns the same object as getRoot, typed as FrameLayout so callers can use FrameLayout
     * members without a cast.
     */
    @NonNull
    public FrameLayout getRootView() {
        return root;
    }

    /**
     * Satisfies BindingRoot with the root as a plain View; both getters return the field set in
     * the constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Takes the root followed by the 33 children in the same order bind finds them. It stores them
     * without checks, as the NonNull annotations do not test anything at run time, so the non-null
     * guarantee comes from bind.
     */
    public MainPanelBinding(
        @NonNull FrameLayout root,
        @NonNull Group groupFirst,
        @NonNull Group groupSecond,
        @NonNull Group groupThird,
        @NonNull Group groupFourth,
        @NonNull Group groupFifth,
        @NonNull ImageView imageFirst,
        @NonNull ImageView imageSecond,
        @NonNull ImageView imageThird,
        @NonNull ImageView imageFourth,
        @NonNull ImageView imageFifth,
        @NonNull ImageView imageSixth,
        @NonNull ImageView imageSeventh,
        @NonNull ImageView imageEighth,
        @NonNull ImageView imageNinth,
        @NonNull ImageView imageTenth,
        @NonNull AppCompatImageView appImageView,
        @NonNull LinearLayout linearFirst,
        @NonNull LinearLayout linearSecond,
        @NonNull ContentLoadingProgressBar progressBar,
        @NonNull TextView textFirst,
        @NonNull TextView textSecond,
        @NonNull TextView textThird,
        @NonNull TextView textFourth,
        @NonNull TextView textFifth,
        @NonNull TextView textSixth,
        @NonNull TextView textSeventh,
        @NonNull TextView textEighth,
        @NonNull TextView textNinth,
        @NonNull TextView textTenth,
        @NonNull TextView textEleventh,
        @NonNull TextView textTwelfth,
        @NonNull TextView textThirteenth,
        @NonNull TextView textFourteenth
    ) {
        // Assignments follow parameter order; each field is final, so this is the only place any
        // of them is set.
        this.root = root;
        this.groupFirst = groupFirst;
        this.groupSecond = groupSecond;
        this.groupThird = groupThird;
        this.groupFourth = groupFourth;
        this.groupFifth = groupFifth;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.imageFifth = imageFifth;
        this.imageSixth = imageSixth;
        this.imageSeventh = imageSeventh;
        this.imageEighth = imageEighth;
        this.imageNinth = imageNinth;
        this.imageTenth = imageTenth;
        this.appImageView = appImageView;
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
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
        this.textFourteenth = textFourteenth;
    }

    /**
     * Passes a null parent and false, so the inflated root gets no layout params from a parent and
     * stays detached.
     */
    @NonNull
    public static MainPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates main_panel, optionally attaches it, then binds, so a missing view is reported from
     * bind only after any attaching has happened.
     */
    @NonNull
    public static MainPanelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout's own root rather than parent; a
        // non-null parent here only supplies layout params.
        View root = inflater.inflate(LayoutIds.main_panel, parent, false);
        // Attaching by hand keeps root pointing at the inflated view; with attachToParent true,
        // parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups in bind start from root, not from parent, whether or not root was just attached.
        return bind(root);
    }

    /**
     * Also binds a view tree inflated elsewhere, provided all 33 ids are found under rootView and
     * the root is a FrameLayout.
     */
    @NonNull
    public static MainPanelBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup and still holds the failing id when control falls
        // out of the nested checks, which is how the exception names the right view.
        int id;
        id = IdRes.main_group_first;
        // Each result is cast before its null check: a null passes the cast and fails the check
        // below, while a view of the wrong class throws ClassCastException here.
        Group groupFirst = (Group) BindingHelper.findChildViewById(rootView, id);
        if (groupFirst != null) {
            id = IdRes.main_group_second;
            Group groupSecond = (Group) BindingHelper.findChildViewById(rootView, id);
            if (groupSecond != null) {
                id = IdRes.main_group_third;
                Group groupThird = (Group) BindingHelper.findChildViewById(rootView, id);
                if (groupThird != null) {
                    id = IdRes.main_group_fourth;
                    Group groupFourth = (Group) BindingHelper.findChildViewById(rootView, id);
                    if (groupFourth != null) {
                        id = IdRes.main_group_fifth;
                        Group groupFifth = (Group) BindingHelper.findChildViewById(rootView, id);
                        if (groupFifth != null) {
                            // After the five groups, the image lookups begin; a failure here
                            // leaves id at main_image_first.
                            id = IdRes.main_image_first;
                            ImageView imageFirst = (ImageView) BindingHelper.findChildViewById(rootView, id);
                            if (imageFirst != null) {
                                id = IdRes.main_image_second;
                                ImageView imageSecond = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                if (imageSecond != null) {
                                    id = IdRes.main_image_third;
                                    ImageView imageThird = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                    if (imageThird != null) {
                                        id = IdRes.main_image_fourth;
                                        ImageView imageFourth = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                        if (imageFourth != null) {
                                            id = IdRes.main_image_fifth;
                                            ImageView imageFifth = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                            if (imageFifth != null) {
                                                id = IdRes.main_image_sixth;
                                                ImageView imageSixth = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                                if (imageSixth != null) {
                                                    id = IdRes.main_image_seventh;
                                                    ImageView imageSeventh = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                                    if (imageSeventh != null) {
                                                        // Example: with all five groups and seven images
                                                        // present but main_image_eighth absent, id holds
                                                        // main_image_eighth when the checks fall through,
                                                        // and the message ends with that resource name.
                                                        id = IdRes.main_image_eighth;
                                                        ImageView imageEighth = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                                        if (imageEighth != null) {
                                                            id = IdRes.main_image_ninth;
                                                            ImageView imageNinth = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                                            if (imageNinth != null) {
                                                                id = IdRes.main_image_tenth;
                                                                ImageView imageTenth = (ImageView) BindingHelper.findChildViewById(rootView, id);
                                                                if (imageTenth != null) {
                                                                    // This cast is to AppCompatImageView, narrower than
                                                                    // the ImageView casts of the ten lookups before it.
                                                                    id = IdRes.main_app_image;
                                                                    AppCompatImageView appImageView = (AppCompatImageView) BindingHelper.findChildViewById(rootView, id);
                                                                    if (appImageView != null) {
                                                                        // The shared id linear_container is used here, so if
                                                                        // the panel lacks it the message names
                                                                        // linear_container even though the field is
                                                                        // linearFirst.
                                                                        id = IdRes.linear_container;
                                                                        LinearLayout linearFirst = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
                                                                        if (linearFirst != null) {
                                                                            id = IdRes.main_linear_second;
                                                                            LinearLayout linearSecond = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
                                                                            if (linearSecond != null) {
                                                                                // Lookup nineteen of thirty-three; a failure here
                                                                                // drops eighteen views already found.
                                                                                id = IdRes.main_progress;
                                                                                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) BindingHelper.findChildViewById(rootView, id);
                                                                                if (progressBar != null) {
                                                                                    // The fourteen text view lookups start here and run
                                                                                    // through main_text_fourteenth in field order.
                                                                                    id = IdRes.main_text_first;
                                                                                    TextView textFirst = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                    if (textFirst != null) {
                                                                                        id = IdRes.main_text_second;
                                                                                        TextView textSecond = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                        if (textSecond != null) {
                                                                                            id = IdRes.main_text_third;
                                                                                            TextView textThird = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                            if (textThird != null) {
                                                                                                id = IdRes.main_text_fourth;
                                                                                                TextView textFourth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                if (textFourth != null) {
                                                                                                    id = IdRes.main_text_fifth;
                                                                                                    TextView textFifth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                    if (textFifth != null) {
                                                                                                        id = IdRes.main_text_sixth;
                                                                                                        TextView textSixth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                        if (textSixth != null) {
                                                                                                            id = IdRes.main_text_seventh;
                                                                                                            TextView textSeventh = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                            if (textSeventh != null) {
                                                                                                                id = IdRes.main_text_eighth;
                                                                                                                TextView textEighth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                if (textEighth != null) {
                                                                                                                    id = IdRes.main_text_ninth;
                                                                                                                    TextView textNinth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                    if (textNinth != null) {
                                                                                                                        id = IdRes.main_text_tenth;
                                                                                                                        TextView textTenth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                        if (textTenth != null) {
                                                                                                                            id = IdRes.main_text_eleventh;
                                                                                                                            TextView textEleventh = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                            if (textEleventh != null) {
                                                                                                                                id = IdRes.main_text_twelfth;
                                                                                                                                TextView textTwelfth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                                if (textTwelfth != null) {
                                                                                                                                    id = IdRes.main_text_thirteenth;
                                                                                                                                    TextView textThirteenth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                                    if (textThirteenth != null) {
                                                                                                                                        // Last lookup; if it fails, the 32 views already
                                                                                                                                        // found are dropped and the message names
                                                                                                                                        // main_text_fourteenth.
                                                                                                                                        id = IdRes.main_text_fourteenth;
                                                                                                                                        TextView textFourteenth = (TextView) BindingHelper.findChildViewById(rootView, id);
                                                                                                                                        if (textFourteenth != null) {
                                                                                                                                            // Reached only when all 33 lookups returned
                                                                                                                                            // non-null; the root is cast to FrameLayout here,
                                                                                                                                            // after every child lookup, so a wrong root class is
                                                                                                                                            // reported only when all children exist.
                                                                                                                                            return new MainPanelBinding(
                                                                                                                                                (FrameLayout) rootView,
                                                                                                                                                groupFirst,
                                                                                                                                                groupSecond,
                                                                                                                                                groupThird,
                                                                                                                                                groupFourth,
                                                                                                                                                groupFifth,
                                                                                                                                                imageFirst,
                                                                                                                                                imageSecond,
                                                                                                                                                imageThird,
                                                                                                                                                imageFourth,
                                                                                                                                                imageFifth,
                                                                                                                                                imageSixth,
                                                                                                                                                imageSeventh,
                                                                                                                                                imageEighth,
                                                                                                                                                imageNinth,
                                                                                                                                                imageTenth,
                                                                                                                                                appImageView,
                                                                                                                                                linearFirst,
                                                                                                                                                linearSecond,
                                                                                                                                                progressBar,
                                                                                                                                                textFirst,
                                                                                                                                                textSecond,
                                                                                                                                                textThird,
                                                                                                                                                textFourth,
                                                                                                                                                textFifth,
                                                                                                                                                textSixth,
                                                                                                                                                textSeventh,
                                                                                                                                                textEighth,
                                                                                                                                                textNinth,
                                                                                                                                                textTenth,
                                                                                                                                                textEleventh,
                                                                                                                                                textTwelfth,
                                                                                                                                                textThirteenth,
                                                                                                                                                textFourteenth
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
        // Reached when any check fails; getResourceName turns the numeric id into its resource
        // name, so the message shows the id's name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views all end here as NullPointerException carrying the name built above, while
        // a view of the wrong class fails earlier at its cast.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
