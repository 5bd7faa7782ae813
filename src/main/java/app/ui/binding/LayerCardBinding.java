/*
 * Gives typed access to a card built on a ConstraintLayout: two images, two Layer helpers, a row,
 * and three text views. inflate creates the tree and passes its root to bind. bind casts the root,
 * performs eight child lookups, checks each result in declaration order, and only then builds the
 * binding. The panel and root fields receive the same view, so callers may use either one to reach
 * the card's top-level ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class LayerCardBinding implements BindingRoot {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Holds the same object as root, because bind passes the root view for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout panel;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatImageView thumbnail;

    /**
     * Layer is a ConstraintLayout helper that groups the views it references, so that transforms
     * such as rotation, scale or translation apply to the group. This field and layerSecondary are
     * two separate such groups.
     */
    @NonNull
    public final Layer layerPrimary;

    @NonNull
    public final Layer layerSecondary;

    @NonNull
    public final LinearLayout row;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView footer;


    /**
     * Accepts panel and root independently, even though bind always supplies the same view for
     * both; a direct caller could pass different views.
     */
    public LayerCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout panel,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatImageView thumbnail,
            @NonNull Layer layerPrimary,
            @NonNull Layer layerSecondary,
            @NonNull LinearLayout row,
            @NonNull AppCompatTextView titleView,
            @NonNull AppCompatTextView subtitle,
            @NonNull AppCompatTextView footer
    ) {

        this.root = root;

        this.panel = panel;

        this.icon = icon;
        this.thumbnail = thumbnail;

        this.layerPrimary = layerPrimary;
        this.layerSecondary = layerSecondary;

        this.row = row;

        this.titleView = titleView;
        this.subtitle = subtitle;

        this.footer = footer;
    }


    /**
     * Produces a binding only when every one of the eight children resolves to the expected class.
     * The first missing child in check order decides the exception message, and the exception
     * names that child's resource name.
     */
    @NonNull
    public static LayerCardBinding bind(
            @NonNull View view
    ) {

        final int _id_icon = AppResources2.IdRes.layerIcon;
        final int _id_thumb = AppResources2.IdRes.layerThumbnail;

        final int _id_layer_1 = AppResources2.IdRes.layerPrimary;
        final int _id_layer_2 = AppResources2.IdRes.layerSecondary;

        final int _id_row = AppResources2.IdRes.layerRow;

        final int _id_t1 = AppResources2.IdRes.layerTitle;
        final int _id_t2 = AppResources2.IdRes.layerSubtitle;
        final int _id_t3 = AppResources2.IdRes.layerFooter;


        // The root cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before any missing-child message can be produced.
        ConstraintLayout root = (ConstraintLayout) view;

        AppCompatImageView icon = (AppCompatImageView) BindingHelper.findChildViewById(view, _id_icon);
        AppCompatImageView thumbnail = (AppCompatImageView) BindingHelper.findChildViewById(view, _id_thumb);

        // Layer is a View subclass, so it can be found by id like an ordinary child; the cast
        // fails if a different widget holds this id.
        Layer layerPrimary = (Layer) BindingHelper.findChildViewById(view, _id_layer_1);
        Layer layerSecondary = (Layer) BindingHelper.findChildViewById(view, _id_layer_2);

        LinearLayout row = (LinearLayout) BindingHelper.findChildViewById(view, _id_row);

        AppCompatTextView titleView = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t1);
        AppCompatTextView subtitle = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t2);

        AppCompatTextView footer = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t3);


        // Checks run from icon through footer. For example, if thumbnail and footer are both
        // missing, the exception names only the thumbnail id, because the method stops at the
        // first null.
        if (icon == null) {
            String name = view.getResources()
                              .getResourceName(_id_icon);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (thumbnail == null) {
            String name = view.getResources()
                              .getResourceName(_id_thumb);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (layerPrimary == null) {
            String name = view.getResources()
                              .getResourceName(_id_layer_1);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (layerSecondary == null) {
            String name = view.getResources()
                              .getResourceName(_id_layer_2);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (row == null) {
            String name = view.getResources()
                              .getResourceName(_id_row);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (titleView == null) {
            String name = view.getResources()
                              .getResourceName(_id_t1);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (subtitle == null) {
            String name = view.getResources()
                              .getResourceName(_id_t2);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (footer == null) {
            String name = view.getResources()
                              .getResourceName(_id_t3);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // The same root reference fills both the root and panel parameters.
        return new LayerCardBinding(
                root,
                root,
                icon,
                thumbnail,
                layerPrimary,
                layerSecondary,
                row,
                titleView,
                subtitle,
                footer
        );
    }


    @NonNull
    public static LayerCardBinding inflate(
            @NonNull LayoutInflater inflater
    ) {

        return inflate(inflater, null, false);
    }


    /**
     * Returns the typed ConstraintLayout; getRootView below returns the same object as a plain
     * View for the BindingRoot interface.
     */
    @NonNull
    public ConstraintLayout getRoot() {

        return root;
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }


    /**
     * A null parent with attach true fails at addView. With attach false, parent may be null, and
     * it then provides no layout params to the new root.
     */
    @NonNull
    public static LayerCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.layerCard;


        View root = inflater.inflate(_id, parent, false);

        if (attach) {
            parent.addView(root);
        }

        // Binds the new root, so the lookups cover only the freshly inflated card.
        return bind(root);
    }
}
