/*
 * Holds typed references to the views of the button_panel layout: a root ConstraintLayout, an
 * action button and two text views. inflate inflates the layout without attaching it, adds it to
 * the parent itself when asked, and then hands the root to bind. bind looks up each child in a
 * fixed order, and the first missing one raises a NullPointerException naming that view's resource
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class ButtonPanelBinding implements BindingRoot {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatButton actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater, 
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches to the parent. If attachToParent is true with a null parent,
        // addView throws.
        View root = inflater.inflate(LayoutIds.button_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a failure it holds the ID that was
        // missing. For example, if the action button and title are found but the subtitle is not,
        // the message names the subtitle ID.
        int id = IdRes.action_button;
        AppCompatButton actionButton = BindingHelper.findChild(rootView, id);
        if (actionButton != null) {
            id = IdRes.title;
            TextView titleView = BindingHelper.findChild(rootView, id);
            if (titleView != null) {
                id = IdRes.subtitle;
                TextView subtitleView = BindingHelper.findChild(rootView, id);
                if (subtitleView != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    return new ButtonPanelBinding((ConstraintLayout) rootView, actionButton,
                            titleView, subtitleView);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ButtonPanelBinding(@NonNull ConstraintLayout root,
                              @NonNull AppCompatButton actionButton, @NonNull TextView titleView,
                              @NonNull TextView subtitleView) {
        this.root = root;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
