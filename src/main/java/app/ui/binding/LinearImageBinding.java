/*
 * Binds a LinearLayout root and the single ImageView beneath it. inflate builds the tree from
 * AppResources.LayoutIds.linearImage and passes it to bind. bind returns the binding when the
 * image is found and otherwise throws an exception naming its id.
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

import resources.AppResources;

public final class LinearImageBinding implements ViewBinding {

    /**
     * Bound from the view whose id is AppResources.IdRes.iconView.
     */
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout rootLayout;

    public LinearImageBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }


    @NonNull
    public static LinearImageBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = AppResources.IdRes.iconView;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            // Success returns inside the block and failure throws inside it, so no break leaves
            // the labeled block. The cast requires a LinearLayout root.
            if (iconImage != null) {
                return new LinearImageBinding((LinearLayout) rootView, iconImage);
            }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    @NonNull
    public static LinearImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches only through addView, never through the inflater; attachToParent set to true
        // needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.linearImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
