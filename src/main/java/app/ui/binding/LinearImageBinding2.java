/*
 * Pairs the linear_image_2 layout's LinearLayout root with its single ImageView in one holder.
 * Either inflate overload creates the tree and delegates to bind, which succeeds only if the image
 * id is found below the root and otherwise throws a NullPointerException carrying that id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources2;

public final class LinearImageBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    public LinearImageBinding2(@NonNull LinearLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearImageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearImageBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for layout params; the add, which needs a non-null
        // parent, happens on the next line when attachToParent is true.
        View root = inflater.inflate(AppResources2.LayoutIds.linear_image_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearImageBinding2 bind(@NonNull View rootView) {
        // When a lookup fails, id still holds the id of the missing view
        int id;
        missingId: {
            id = AppResources2.IdRes.linear_image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Requires a LinearLayout root; a different root class makes this cast throw
            // ClassCastException after the image was found.
            return new LinearImageBinding2((LinearLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
