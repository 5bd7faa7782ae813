/*
 * Binds the dialog layout's views into a final, public set of typed references. inflate creates
 * the layout, optionally attaches it to a parent, and passes the root to bind. bind finds eight
 * required children by ID in a fixed order and builds the object only when all of them exist; the
 * first missing child stops the lookup and raises a NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

/**
 * View binding for {@code layout/dialog.xml}.
 */
public final class DialogBinding implements BindingRoot {
    /**
     * The root, cast from the view passed to bind, so that view must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatButton leftButton;
    @NonNull
    public final AppCompatButton rightButton;
    /**
     * Flow and Guideline are ConstraintLayout helper views; they are located and stored like the
     * buttons and text views, with the same null check.
     */
    @NonNull
    public final Flow flow;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView subtitleView;

    public DialogBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatButton leftButton,
            @NonNull AppCompatButton rightButton,
            @NonNull Flow flow,
            @NonNull FrameLayout container,
            @NonNull Guideline guideline,
            @NonNull LinearLayout contentLayout,
            @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView subtitleView) {
        this.rootLayout = rootLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.flow = flow;
        this.container = container;
        this.guideline = guideline;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. When it is true, addView is called on
     * parent before bind, so a failed bind leaves the layout already attached.
     */
    @NonNull
    public static DialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources2.layout.dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order left_button, right_button, flow, container, guideline,
     * content_layout, title_view, subtitle_view. For example, if container and title_view are both
     * missing, the chain stops at container and the message names it.
     */
    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        int id = AppResources2.id.left_button;
        AppCompatButton leftButton = BindingHelper.findChildViewById(rootView, id);
        if (leftButton != null) {
            id = AppResources2.id.right_button;
            AppCompatButton rightButton = BindingHelper.findChildViewById(rootView, id);
            if (rightButton != null) {
                id = AppResources2.id.flow;
                Flow flow = BindingHelper.findChildViewById(rootView, id);
                if (flow != null) {
                    id = AppResources2.id.container;
                    FrameLayout container = BindingHelper.findChildViewById(rootView, id);
                    if (container != null) {
                        id = AppResources2.id.guideline;
                        Guideline guideline = BindingHelper.findChildViewById(rootView, id);
                        if (guideline != null) {
                            id = AppResources2.id.content_layout;
                            LinearLayout contentLayout = BindingHelper.findChildViewById(rootView, id);
                            if (contentLayout != null) {
                                id = AppResources2.id.title_view;
                                AppCompatTextView titleView = BindingHelper.findChildViewById(rootView, id);
                                if (titleView != null) {
                                    id = AppResources2.id.subtitle_view;
                                    AppCompatTextView subtitleView = BindingHelper.findChildViewById(rootView, id);
                                    if (subtitleView != null) {
                                        // The ConstraintLayout cast comes after all eight lookups,
                                        // so a root of another type fails here with a
                                        // ClassCastException instead of the missing-view message.
                                        return new DialogBinding((ConstraintLayout) rootView, leftButton, rightButton, flow, container, guideline, contentLayout, titleView, subtitleView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the ID of the lookup that returned null, because each step sets it first;
        // getResourceName turns it into the name placed in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
