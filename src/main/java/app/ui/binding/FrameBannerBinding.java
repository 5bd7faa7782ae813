/*
 * Gives typed access to a banner layout's container frame and image, reached either by inflating
 * the layout or by binding an already inflated root. Both inflate overloads end in bind, which
 * runs every child lookup before checking any result. A binding object therefore exists only when
 * both children were found and the root view could be cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class FrameBannerBinding implements BindingRoot {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView banner;


    public FrameBannerBinding(
            @NonNull ConstraintLayout root,
            @NonNull FrameLayout frame,
            @NonNull ImageView banner
    ) {

        this.root = root;

        this.frame = frame;
        this.banner = banner;
    }


    /**
     * Looks up the frame and then the banner, and checks them in that order. The first null throws
     * a NullPointerException that names the id's resource name, so a layout missing both children
     * reports only the frame. The root cast runs last, after both checks have passed.
     */
    @NonNull
    public static FrameBannerBinding bind(
            @NonNull View view
    ) {

        final int _id_frame = AppResources2.IdRes.bannerFrame;
        final int _id_img = AppResources2.IdRes.bannerImage;


        FrameLayout frame = (FrameLayout) BindingHelper.findChildViewById(view, _id_frame);

        ImageView banner = (ImageView) BindingHelper.findChildViewById(view, _id_img);


        if (frame == null) {
            String name = view.getResources()
                              .getResourceName(_id_frame);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (banner == null) {
            String name = view.getResources()
                              .getResourceName(_id_img);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        return new FrameBannerBinding(
                (ConstraintLayout) view,
                frame,
                banner
        );
    }


    @NonNull
    public static FrameBannerBinding inflate(
            @NonNull LayoutInflater inflater
    ) {

        // With a null parent, the inflated root gets no layout params from a container, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }


    @NonNull
    public ConstraintLayout getRoot() {

        return root;
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }


    @NonNull
    public static FrameBannerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.frameBanner;


        // Inflating with attach false and then calling addView lets a non-null parent supply
        // layout params before the root joins it. If attach is true, parent must be non-null, or
        // addView throws.
        View root = inflater.inflate(_id, parent, false);

        if (attach) {
            parent.addView(root);
        }

        return bind(root);
    }
}
