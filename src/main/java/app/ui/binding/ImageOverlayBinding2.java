/*
 * Binds a single overlay image view for a layout that is inflated straight into a given parent, so
 * the parent itself serves as the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

/**
 * View binding for {@code layout/image_overlay.xml}.
 */
public final class ImageOverlayBinding2 implements BindingRoot {
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView overlayImage;

    public ImageOverlayBinding2(
            @NonNull View rootView,
            @NonNull AppCompatImageView overlayImage) {
        this.rootView = rootView;
        this.overlayImage = overlayImage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageOverlayBinding2 inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime, so this explicit check fails fast with the message
        // parent; with a null parent, inflate would not attach the views.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent adds the inflated views to parent, which
        // is why bind searches parent and not the inflated result.
        inflater.inflate(AppResources2.layout.image_overlay, parent);
        return bind(parent);
    }

    @NonNull
    public static ImageOverlayBinding2 bind(@NonNull View rootView) {
        int id = AppResources2.id.overlay_image;
        AppCompatImageView overlayImage = BindingHelper.findChildViewById(rootView, id);
        if (overlayImage != null) {
            // rootView is stored as a plain View with no cast, so any root type is accepted.
            return new ImageOverlayBinding2(rootView, overlayImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
