/*
 * Holds typed references to the views of the constraint_icon layout. inflate builds the view tree
 * from a LayoutInflater, optionally adds it to a parent, and passes the root to bind; bind can
 * also wrap a tree inflated elsewhere. bind looks up the single required ImageView below the root
 * and either returns a holder for root and image or throws a NullPointerException naming the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources2;

public final class ConstraintIconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    public ConstraintIconBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ConstraintIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConstraintIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attachToParent false so its layout params can be
        // applied to the new root, while adding it is left to the next step; parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(AppResources2.LayoutIds.constraint_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintIconBinding bind(@NonNull View rootView) {
        // When a lookup fails, id still holds the id of the missing view
        int id;
        missingId: {
            id = AppResources2.IdRes.constraint_icon_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new ConstraintIconBinding((ConstraintLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
