/*
 * Binds the views of one ConstraintLayout-rooted layout to typed final fields: one button, three
 * LinearLayouts and seven TextViews. inflate builds the view tree from
 * AppResources.LayoutIds.constraintButton and hands its root to bind. bind looks up each child by
 * resource id in a fixed order. It either passes all of them to the constructor or throws on the
 * first one that is absent. The constructed instance only holds references, and getRoot and
 * getRootLayout both return the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources;

public final class ConstraintButtonBinding implements ViewBinding {

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Seven arguments share the TextView type, so the compiler cannot catch them being passed in
     * the wrong order. bind supplies them in exactly this parameter order, title through status,
     * which differs from the order the fields are declared in above.
     */
    public ConstraintButtonBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton actionButton, @NonNull LinearLayout headerLayout, @NonNull LinearLayout bodyLayout, @NonNull LinearLayout footerLayout, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView valueText, @NonNull TextView priceText, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRoot, typed as ConstraintLayout so callers can use
     * layout-specific methods without a cast.
     */
    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }


    @NonNull
    public static ConstraintButtonBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup fails and control breaks out of
        // the labeled block, id names the view that was missing. If several views are absent, only
        // the first in this order is reported.
        int id;
        missingId:
        {
            id = AppResources.IdRes.actionButton;
            // findChildViewById searches beneath rootView rather than matching rootView itself. It
            // returns null when nothing matches, which is what each break reacts to.
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = AppResources.IdRes.headerLayout;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = AppResources.IdRes.bodyLayout;
            LinearLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = AppResources.IdRes.footerLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = AppResources.IdRes.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.IdRes.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResources.IdRes.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = AppResources.IdRes.priceText;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = AppResources.IdRes.dateText;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = AppResources.IdRes.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = AppResources.IdRes.statusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast throws ClassCastException
            // if the inflated root is not a ConstraintLayout.
            return new ConstraintButtonBinding((ConstraintLayout) rootView, actionButton, headerLayout, bodyLayout, footerLayout, titleText, subtitleText, valueText, priceText, dateText, timeText, statusText);
        }
        // getResourceName turns the numeric id into its full resource name for the message. For
        // example, a layout without the title view is reported by the name of
        // AppResources.IdRes.titleText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ConstraintButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintButtonBinding inflate(@NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,  boolean attachToParent) {
        // The parent is passed only so the inflater can generate layout params for the root.
        // Attaching is always left to the explicit addView below, so passing attachToParent as
        // true requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.constraintButton, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
