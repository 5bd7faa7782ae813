/*
 * Binds a single badge image from a layout that is inflated straight into a caller-supplied
 * parent. Because the inflated content joins the parent, bind is given the parent itself, and the
 * binding's root is that parent rather than a new view.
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

public final class ImageOverlayBinding implements BindingRoot {

    @NonNull
    public final View root;

    @NonNull
    public final AppCompatImageView badge;


    public ImageOverlayBinding(
            @NonNull View root,
            @NonNull AppCompatImageView badge
    ) {

        this.root = root;
        this.badge = badge;
    }


    @NonNull
    public static ImageOverlayBinding bind(
            @NonNull View view
    ) {

        final int _id_badge = AppResources2.IdRes.overlayBadge;


        // A view found under this id that is not an AppCompatImageView raises ClassCastException
        // before the null check.
        AppCompatImageView badge = (AppCompatImageView)
                BindingHelper.findChildViewById(view, _id_badge);

        if (badge == null) {
            String name = view.getResources()
                              .getResourceName(_id_badge);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // root is whatever view was passed in; when called from inflate, that is the parent
        // container.
        return new ImageOverlayBinding(view, badge);
    }


    @NonNull
    public static ImageOverlayBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {

        // The @NonNull annotation is not enforced at runtime, so this explicit check fails fast
        // with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        final int _id = AppResources2.LayoutIds.imageOverlay;


        // The two-argument inflate with a non-null parent adds the inflated content to parent.
        // That is why the lookups that follow search parent.
        inflater.inflate(_id, parent);

        return bind(parent);
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }
}
