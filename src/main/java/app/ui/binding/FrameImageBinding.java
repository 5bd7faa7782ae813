/*
 * Gives typed access to an image, a content container and a divider inside a FrameLayout-rooted
 * layout. The inflate overloads create the view tree and hand its root to bind. bind resolves all
 * three children first, then rejects the tree if any one is missing. The fields are final and are
 * set only through the constructor, so each binding keeps the views it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class FrameImageBinding implements BindingRoot {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final LinearLayout content;

    /**
     * Kept as a plain View, so the layout may use any widget type under this id without a cast
     * failing.
     */
    @NonNull
    public final View divider;


    /**
     * Stores the views without checking them; the non-null guarantee comes from bind, not from
     * this constructor.
     */
    public FrameImageBinding(
            @NonNull FrameLayout root,
            @NonNull AppCompatImageView image,
            @NonNull LinearLayout content,
            @NonNull View divider
    ) {

        this.root = root;

        this.image = image;
        this.content = content;

        this.divider = divider;
    }


    /**
     * Returns a binding only when image, content and divider all resolve. Checks run in that
     * order, so if content and divider are both absent, the exception names the content id. A root
     * that is not a FrameLayout fails with ClassCastException at construction, after the checks.
     */
    @NonNull
    public static FrameImageBinding bind(
            @NonNull View view
    ) {

        final int _id_img = AppResources2.IdRes.frameImage;
        final int _id_body = AppResources2.IdRes.contentContainer;

        final int _id_div = AppResources2.IdRes.divider;


        // A view with a matching id but a different class fails here with ClassCastException,
        // before any null check runs. A null result passes the cast unchanged.
        AppCompatImageView image = (AppCompatImageView) BindingHelper.findChildViewById(view, _id_img);
        LinearLayout content = (LinearLayout) BindingHelper.findChildViewById(view, _id_body);

        View divider = BindingHelper.findChildViewById(view, _id_div);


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


        return new FrameImageBinding(
                (FrameLayout) view,
                image,
                content,
                divider
        );
    }


    @NonNull
    public static FrameImageBinding inflate(
            @NonNull LayoutInflater inflater
    ) {

        return inflate(inflater, null, false);
    }


    @NonNull
    public FrameLayout getRoot() {

        return root;
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }


    /**
     * attach decides whether the new root is added to parent. The inflater is always told not to
     * attach, so the root is added exactly once, by addView.
     */
    @NonNull
    public static FrameImageBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.frameImage;


        View root = inflater.inflate(_id, parent, false);

        if (attach) {
            parent.addView(root);
        }

        // bind receives the freshly inflated root, not parent, so lookups stay inside this
        // layout's own tree.
        return bind(root);
    }
}
