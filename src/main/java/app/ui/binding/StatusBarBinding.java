/*
 * Holds typed references to the views of the status_bar layout that carry ids, built by inflating
 * that layout or by binding a root view that already exists. The inflate path always ends in bind.
 * bind looks up twelve ids beneath the root in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. On success it casts the root to FrameLayout and hands all
 * views to the constructor, whose final fields then stay fixed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import g4.R;

@SuppressWarnings("ALL")
public final class StatusBarBinding implements ViewBinding {
    /**
     * FrameLayout at the top of the layout. bind casts rootView to this type, so a root of any
     * other class fails with ClassCastException once the lookups are done.
     */
    @NonNull
    public final FrameLayout root;

    /**
     * Two ConstraintLayout sections, checked first and second. If both are missing, the error
     * names section_top, because the search stops there.
     */
    @NonNull
    public final ConstraintLayout sectionTop;

    @NonNull
    public final ConstraintLayout sectionBottom;

    /**
     * Three AppCompatImageView fields, searched in the order left, right, center. That order also
     * decides which missing id is reported when more than one is absent.
     */
    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final AppCompatImageView iconCenter;

    /**
     * Two LinearLayout panels, searched after the icons and before the labels.
     */
    @NonNull
    public final LinearLayout panelLeft;

    @NonNull
    public final LinearLayout panelRight;

    /**
     * Five AppCompatTextView labels, checked first through fifth. They are the last views
     * searched, so they are reached only when every container and icon was found.
     */
    @NonNull
    public final AppCompatTextView labelFirst;

    @NonNull
    public final AppCompatTextView labelSecond;

    @NonNull
    public final AppCompatTextView labelThird;

    @NonNull
    public final AppCompatTextView labelFourth;

    @NonNull
    public final AppCompatTextView labelFifth;

    /**
     * Stores each argument unchanged and does no checks of its own. Building an instance directly
     * skips the missing-view checks that bind performs.
     */
    public StatusBarBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout sectionTop,
                            @NonNull ConstraintLayout sectionBottom, @NonNull AppCompatImageView iconLeft,
                            @NonNull AppCompatImageView iconRight, @NonNull AppCompatImageView iconCenter,
                            @NonNull LinearLayout panelLeft, @NonNull LinearLayout panelRight,
                            @NonNull AppCompatTextView labelFirst, @NonNull AppCompatTextView labelSecond,
                            @NonNull AppCompatTextView labelThird, @NonNull AppCompatTextView labelFourth,
                            @NonNull AppCompatTextView labelFifth) {
        this.root = root;
        this.sectionTop = sectionTop;
        this.sectionBottom = sectionBottom;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.iconCenter = iconCenter;
        this.panelLeft = panelLeft;
        this.panelRight = panelRight;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
    }

    /**
     * Returns the stored FrameLayout, the same object passed to bind.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent. The root's layout_ attributes then produce no layout params,
     * and the caller must add the view to a hierarchy itself.
     */
    @NonNull
    public static StatusBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses parent only to create layout params and always inflates unattached, then calls
     * parent.addView itself when attachToParent is true. In that case parent must not be null.
     */
    @NonNull
    public static StatusBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        @NonNull
        View root = inflater.inflate(R.layout.status_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusBarBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // search returned null.
        int id;
        // Every lookup leaves this block as soon as a required view is missing.
        missingId:
        {
            // Example: with section_top present and icon_left absent, the search stops at
            // icon_left, and the later panels and labels are never searched.
            id = R.id.section_top;
            ConstraintLayout sectionTop = ViewBindings.findChildViewById(rootView, id);
            if (sectionTop == null) {
                break missingId;
            }

            id = R.id.section_bottom;
            ConstraintLayout sectionBottom = ViewBindings.findChildViewById(rootView, id);
            if (sectionBottom == null) {
                break missingId;
            }

            id = R.id.icon_left;
            AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            id = R.id.icon_right;
            AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = R.id.icon_center;
            AppCompatImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
            if (iconCenter == null) {
                break missingId;
            }

            id = R.id.panel_left;
            LinearLayout panelLeft = ViewBindings.findChildViewById(rootView, id);
            if (panelLeft == null) {
                break missingId;
            }

            id = R.id.panel_right;
            LinearLayout panelRight = ViewBindings.findChildViewById(rootView, id);
            if (panelRight == null) {
                break missingId;
            }

            id = R.id.label_first;
            AppCompatTextView labelFirst = ViewBindings.findChildViewById(rootView, id);
            if (labelFirst == null) {
                break missingId;
            }

            id = R.id.label_second;
            AppCompatTextView labelSecond = ViewBindings.findChildViewById(rootView, id);
            if (labelSecond == null) {
                break missingId;
            }

            id = R.id.label_third;
            AppCompatTextView labelThird = ViewBindings.findChildViewById(rootView, id);
            if (labelThird == null) {
                break missingId;
            }

            id = R.id.label_fourth;
            AppCompatTextView labelFourth = ViewBindings.findChildViewById(rootView, id);
            if (labelFourth == null) {
                break missingId;
            }

            id = R.id.label_fifth;
            AppCompatTextView labelFifth = ViewBindings.findChildViewById(rootView, id);
            if (labelFifth == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view. The cast of rootView happens
            // here, after the searches.
            return new StatusBarBinding((FrameLayout) rootView, sectionTop, sectionBottom, iconLeft, iconRight,
                    iconCenter, panelLeft, panelRight, labelFirst, labelSecond, labelThird, labelFourth, labelFifth);
        }
        // Resolves the last id tried to its full resource name, so the exception message shows the
        // missing view's name instead of a number.
        @NonNull
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
