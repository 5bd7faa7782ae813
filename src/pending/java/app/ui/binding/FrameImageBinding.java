package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

/**
 * Binding for the frame image layout. Root is the FrameLayout itself, and the other fields are
 * views found under it by ID.
 */
public final class FrameImageBinding implements BindingRoot {

    @NonNull2
    public final FrameLayout root;

    @NonNull2
    public final AppCompatImageView image;

    @NonNull2
    public final LinearLayout content;

    @NonNull2
    public final View divider;


    public FrameImageBinding(
            @NonNull2 FrameLayout root,
            @NonNull2 AppCompatImageView image,
            @NonNull2 LinearLayout content,
            @NonNull2 View divider
    ) {

        this.root = root;

        this.image = image;
        this.content = content;

        this.divider = divider;
    }


    @NonNull2
    public static FrameImageBinding bind(
            @NonNull2 View view
    ) {

        final int _id_img = AppResources2.IdRes.frameImage;
        final int _id_body = AppResources2.IdRes.contentContainer;

        final int _id_div = AppResources2.IdRes.divider;


        // A missing view casts to null without error and is caught below. A view of another type
        // fails here with ClassCastException.
        AppCompatImageView image = (AppCompatImageView) BindingHelper.findChildViewById(view, _id_img);
        LinearLayout content = (LinearLayout) BindingHelper.findChildViewById(view, _id_body);

        // Kept as a plain View, so any view type with this ID is accepted.
        View divider = BindingHelper.findChildViewById(view, _id_div);


        // Only the first missing view in this order is reported, by its resource entry name.
        if (image == null) {
            String name = view.getResources()
                              .getResourceName(_id_img);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (content == null) {
            String name = view.getResources()
                              .getResourceName(_id_body);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (divider == null) {
            String name = view.getResources()
                              .getResourceName(_id_div);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // The view must be a FrameLayout; this cast runs only after all children are found.
        return new FrameImageBinding(
                (FrameLayout) view,
                image,
                content,
                divider
        );
    }


    @NonNull2
    public static FrameImageBinding inflate(
            @NonNull2 LayoutInflater inflater
    ) {

        return inflate(inflater, null, false);
    }


    @NonNull2
    public FrameLayout getRoot() {

        return root;
    }


    @NonNull2
    @Override
    public View getRootView() {

        return root;
    }


    @NonNull2
    public static FrameImageBinding inflate(
            @NonNull2 LayoutInflater inflater,
            @Nullable2 ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.frameImage;


        // attachToRoot false returns the layout root rather than parent. When a parent is given,
        // it only supplies layout params.
        View root = inflater.inflate(_id, parent, false);

        // Requires a non-null parent when attach is true.
        if (attach) {
            parent.addView(root);
        }

        return bind(root);
    }
}
