/*
 * Gives typed access to a list screen held in a FrameLayout: an inner frame, a content container,
 * a RecyclerView, an empty-state TextView and a placeholder view. inflate builds the view tree and
 * calls bind on its root. bind gathers all five children, checks them in a fixed order, and then
 * casts the root. The empty text and the placeholder are bound next to the list, so callers can
 * switch between them, but this binding itself does not set the visibility of any of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class RecyclerListBinding implements BindingRoot {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView emptyText;

    /**
     * Plain View type, so the placeholder can be any widget without causing a cast failure.
     */
    @NonNull
    public final View placeholder;


    /**
     * Accepts any views unchecked; only bind makes sure none of them is null.
     */
    public RecyclerListBinding(
            @NonNull FrameLayout root,
            @NonNull FrameLayout frame,
            @NonNull LinearLayout container,
            @NonNull RecyclerView list,
            @NonNull TextView emptyText,
            @NonNull View placeholder
    ) {

        this.root = root;

        this.frame = frame;
        this.container = container;

        this.list = list;
        this.emptyText = emptyText;

        this.placeholder = placeholder;
    }


    /**
     * Returns a binding only when frame, container, list, emptyText and placeholder all resolve.
     * Wrong widget types fail during the lookups with ClassCastException. Missing ids fail during
     * the checks with a NullPointerException that carries the id's resource name.
     */
    @NonNull
    public static RecyclerListBinding bind(
            @NonNull View view
    ) {

        final int _id_frame = AppResources2.IdRes.listFrame;
        final int _id_body = AppResources2.IdRes.contentContainer;

        final int _id_list = AppResources2.IdRes.recyclerList;
        final int _id_empty = AppResources2.IdRes.emptyText;

        final int _id_div = AppResources2.IdRes.listPlaceholder;


        FrameLayout frame = (FrameLayout) BindingHelper.findChildViewById(view, _id_frame);
        LinearLayout container = (LinearLayout) BindingHelper.findChildViewById(view, _id_body);

        // The cast to RecyclerView fails if another widget class holds this id; a null result
        // passes the cast and reaches the check.
        RecyclerView list = (RecyclerView) BindingHelper.findChildViewById(view, _id_list);
        TextView emptyText = (TextView) BindingHelper.findChildViewById(view, _id_empty);

        View placeholder = BindingHelper.findChildViewById(view, _id_div);


        // The checks stop at the first null. For example, with both emptyText and placeholder
        // absent, only the emptyText id is reported.
        if (frame == null) {
            String name = view.getResources()
                              .getResourceName(_id_frame);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (container == null) {
            String name = view.getResources()
                              .getResourceName(_id_body);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (list == null) {
            String name = view.getResources()
                              .getResourceName(_id_list);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (emptyText == null) {
            String name = view.getResources()
                              .getResourceName(_id_empty);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (placeholder == null) {
            String name = view.getResources()
                              .getResourceName(_id_div);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // The root must be a FrameLayout; this cast runs after every child check has passed.
        return new RecyclerListBinding(
                (FrameLayout) view,
                frame,
                container,
                list,
                emptyText,
                placeholder
        );
    }


    @NonNull
    public static RecyclerListBinding inflate(
            @NonNull LayoutInflater inflater
    ) {

        // Inflates with no parent and no attaching, then binds the new root.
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


    @NonNull
    public static RecyclerListBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.recyclerList;


        // The inflater never attaches here; addView attaches only when asked to, so a null parent
        // is allowed only when attach is false.
        View root = inflater.inflate(_id, parent, false);

        if (attach) {
            parent.addView(root);
        }

        // Binds the inflated root, not parent, so lookups are limited to this layout's tree.
        return bind(root);
    }
}
