/*
 * Holds typed references to the constraint_panel layout: an action button, an icon, a footer
 * LinearLayout and two text views, with the root ConstraintLayout stored twice. inflate inflates
 * the layout without attaching, adds the root to the parent when asked, and calls bind. bind
 * checks children in a fixed order and throws a NullPointerException naming the first missing ID.
 * contentLayout is not a separate child; it is the root cast once more.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class ConstraintPanelBinding implements BindingRoot {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton actionButton;
    /**
     * Always the same object as root, because bind passes the single cast root for both
     * constructor arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final TextView detailView;

    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater, 
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a null parent, the addView call that follows throws
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.constraint_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintPanelBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the error message names whichever ID failed. For
        // example, with the button and icon present and the footer missing, it names
        // footer_layout.
        int id = IdRes.action_button;
        AppCompatButton actionButton = BindingHelper.findChild(rootView, id);
        if (actionButton != null) {
            // The cast runs only after the action button is found. A non-ConstraintLayout root
            // with a button present therefore fails with ClassCastException rather than the
            // missing-view error.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = IdRes.icon;
            ImageView iconView = BindingHelper.findChild(rootView, id);
            if (iconView != null) {
                id = IdRes.footer_layout;
                LinearLayout footerLayout = BindingHelper.findChild(rootView, id);
                if (footerLayout != null) {
                    id = IdRes.title;
                    // The label and detail fields come from the generic title and subtitle IDs, so
                    // they bind whatever views carry those IDs in this layout.
                    TextView labelView = BindingHelper.findChild(rootView, id);
                    if (labelView != null) {
                        id = IdRes.subtitle;
                        TextView detailView = BindingHelper.findChild(rootView, id);
                        if (detailView != null) {
                            // contentLayout appears twice in this call, once as root and once as
                            // contentLayout.
                            return new ConstraintPanelBinding(contentLayout, actionButton,
                                    contentLayout, iconView, footerLayout, labelView,
                                    detailView);
                        }
                    }
                }
            }
        }

        // getResourceName throws if the ID has no resource entry in rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintPanelBinding(@NonNull ConstraintLayout root,
                                  @NonNull AppCompatButton actionButton,
                                  @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconView,
                                  @NonNull LinearLayout footerLayout, @NonNull TextView labelView,
                                  @NonNull TextView detailView) {
        this.root = root;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.footerLayout = footerLayout;
        this.labelView = labelView;
        this.detailView = detailView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
