/*
 * Binds a ConstraintLayout-rooted panel to typed fields: six buttons, six ConstraintLayout Group
 * helpers, one image, six LinearLayout rows, nine label TextViews and five value TextViews. bind
 * looks up each child by resource id in a fixed sequence and stops at the first one that is
 * absent, throwing an exception that names it. When every lookup succeeds, it hands the views to
 * the constructor, which only stores them. inflate creates the tree from
 * AppResources.LayoutIds.detailPanel and routes it through bind. FrameImageBinding2 also applies
 * bind to an included sub-view, so these ids must be reachable beneath whatever root is passed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources;

public final class DetailPanelBinding implements ViewBinding {

    /**
     * bind resolves the six buttons first, in first-to-sixth order, so a layout lacking several of
     * them is reported by the earliest one missing.
     */
    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final AppCompatButton thirdButton;

    @NonNull
    public final AppCompatButton fourthButton;

    @NonNull
    public final AppCompatButton fifthButton;

    @NonNull
    public final AppCompatButton sixthButton;

    /**
     * Group is a ConstraintLayout helper that applies its visibility and elevation to the views it
     * references. Toggling one of these six therefore affects a set of views at once, not a single
     * child.
     */
    @NonNull
    public final Group groupOne;

    @NonNull
    public final Group groupTwo;

    @NonNull
    public final Group groupThree;

    @NonNull
    public final Group groupFour;

    @NonNull
    public final Group groupFive;

    @NonNull
    public final Group groupSix;

    /**
     * The six row containers are resolved after the image and before any label.
     */
    @NonNull
    public final LinearLayout rowOne;

    @NonNull
    public final LinearLayout rowTwo;

    @NonNull
    public final LinearLayout rowThree;

    @NonNull
    public final LinearLayout rowFour;

    @NonNull
    public final LinearLayout rowFive;

    @NonNull
    public final LinearLayout rowSix;

    /**
     * There are nine label fields against five value fields, so at least four labels have no value
     * field with the same ordinal name.
     */
    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final TextView labelSix;

    @NonNull
    public final TextView labelSeven;

    @NonNull
    public final TextView labelEight;

    @NonNull
    public final TextView labelNine;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    @NonNull
    public final TextView valueThree;

    @NonNull
    public final TextView valueFour;

    @NonNull
    public final TextView valueFive;

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Refers to the same ConstraintLayout instance as rootLayout, so changing padding or
     * visibility through either one changes both.
     */
    @NonNull
    public final ConstraintLayout innerLayout;


    /**
     * The thirty-five arguments are positional, and many of them share a type. bind passes them in
     * exactly this order. Swapping two TextViews or two Groups would still compile and would bind
     * the wrong views without any error.
     */
    public DetailPanelBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton, @NonNull AppCompatButton fourthButton, @NonNull AppCompatButton fifthButton, @NonNull AppCompatButton sixthButton, @NonNull ConstraintLayout innerLayout, @NonNull Group groupOne, @NonNull Group groupTwo, @NonNull Group groupThree, @NonNull Group groupFour, @NonNull Group groupFive, @NonNull Group groupSix, @NonNull ImageView iconImage, @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo, @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour, @NonNull LinearLayout rowFive, @NonNull LinearLayout rowSix, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView labelEight, @NonNull TextView labelNine, @NonNull TextView valueOne, @NonNull TextView valueTwo, @NonNull TextView valueThree, @NonNull TextView valueFour, @NonNull TextView valueFive) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.innerLayout = innerLayout;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.groupFour = groupFour;
        this.groupFive = groupFive;
        this.groupSix = groupSix;
        this.iconImage = iconImage;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Typed accessor for the same root that getRoot returns.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }


    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a break out of the labeled block it still
        // names the view that failed.
        int id;
        missingId:
        {
            // findChildViewById looks beneath rootView, not at rootView itself, and yields null on
            // no match; each null check turns that into a break.
            id = AppResources.IdRes.firstButton;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = AppResources.IdRes.secondButton;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = AppResources.IdRes.thirdButton;
            AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = AppResources.IdRes.fourthButton;
            AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = AppResources.IdRes.fifthButton;
            AppCompatButton fifthButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = AppResources.IdRes.sixthButton;
            AppCompatButton sixthButton = ViewBindings.findChildViewById(rootView, id);
            if (sixthButton == null) {
                break missingId;
            }

            // The root view itself is also exposed as the inner layout.
            ConstraintLayout innerLayout = (ConstraintLayout) rootView;

            // The cast just above runs between the button lookups and the group lookups. A root
            // that is not a ConstraintLayout therefore throws ClassCastException there, before any
            // group id is checked, instead of producing a missing-id error.
            id = AppResources.IdRes.groupOne;
            Group groupOne = ViewBindings.findChildViewById(rootView, id);
            if (groupOne == null) {
                break missingId;
            }

            id = AppResources.IdRes.groupTwo;
            Group groupTwo = ViewBindings.findChildViewById(rootView, id);
            if (groupTwo == null) {
                break missingId;
            }

            id = AppResources.IdRes.groupThree;
            Group groupThree = ViewBindings.findChildViewById(rootView, id);
            if (groupThree == null) {
                break missingId;
            }

            id = AppResources.IdRes.groupFour;
            Group groupFour = ViewBindings.findChildViewById(rootView, id);
            if (groupFour == null) {
                break missingId;
            }

            id = AppResources.IdRes.groupFive;
            Group groupFive = ViewBindings.findChildViewById(rootView, id);
            if (groupFive == null) {
                break missingId;
            }

            id = AppResources.IdRes.groupSix;
            Group groupSix = ViewBindings.findChildViewById(rootView, id);
            if (groupSix == null) {
                break missingId;
            }

            // The image is looked up between the groups and the rows. If it is absent, none of the
            // rows, labels or values are searched.
            id = AppResources.IdRes.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = AppResources.IdRes.rowOne;
            LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = AppResources.IdRes.rowTwo;
            LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = AppResources.IdRes.rowThree;
            LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = AppResources.IdRes.rowFour;
            LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = AppResources.IdRes.rowFive;
            LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) {
                break missingId;
            }

            id = AppResources.IdRes.rowSix;
            LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
            if (rowSix == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelFour;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelFive;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelSix;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelSeven;
            TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelEight;
            TextView labelEight = ViewBindings.findChildViewById(rootView, id);
            if (labelEight == null) {
                break missingId;
            }

            id = AppResources.IdRes.labelNine;
            TextView labelNine = ViewBindings.findChildViewById(rootView, id);
            if (labelNine == null) {
                break missingId;
            }

            id = AppResources.IdRes.valueOne;
            TextView valueOne = ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = AppResources.IdRes.valueTwo;
            TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            id = AppResources.IdRes.valueThree;
            TextView valueThree = ViewBindings.findChildViewById(rootView, id);
            if (valueThree == null) {
                break missingId;
            }

            id = AppResources.IdRes.valueFour;
            TextView valueFour = ViewBindings.findChildViewById(rootView, id);
            if (valueFour == null) {
                break missingId;
            }

            id = AppResources.IdRes.valueFive;
            TextView valueFive = ViewBindings.findChildViewById(rootView, id);
            if (valueFive == null) {
                break missingId;
            }

            // Reached only after all thirty-three child lookups succeeded. rootView is passed as
            // rootLayout and, through innerLayout, again as the same object.
            return new DetailPanelBinding((ConstraintLayout) rootView, firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton, innerLayout, groupOne, groupTwo, groupThree, groupFour, groupFive, groupSix, iconImage, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, labelEight, labelNine, valueOne, valueTwo, valueThree, valueFour, valueFive);
        }
        // Builds a readable message from the failing id. For example, a panel whose third row is
        // absent reports the resource name of AppResources.IdRes.rowThree, and callers receive it
        // as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the panel root itself rather than
        // the parent. The parent, if given, only supplies layout params. Attachment happens only
        // through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so an exception for a missing id is thrown with the root
        // already added to the parent.
        return bind(root);
    }
}
