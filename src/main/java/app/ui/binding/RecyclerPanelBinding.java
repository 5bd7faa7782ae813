/*
 * Binds the recycler_panel layout, a ConstraintLayout root with a LinearLayout, a
 * DragDropSwipeRecyclerView and an AppCompatTextView, to a holder of final fields. inflate builds
 * the tree and forwards the root to bind. bind resolves the three ids in order and builds the
 * holder only if all of them resolve; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quamedex.cardashboard.ui.view.rv.DragDropSwipeRecyclerView;

import resources.AppResources2;

public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layout;

    /**
     * Typed to DragDropSwipeRecyclerView, so the view at recycler_panel_list must be that class or
     * a subclass, or the lookup assignment throws ClassCastException.
     */
    @NonNull
    public final DragDropSwipeRecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView textView;

    public RecyclerPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layout,
            @NonNull DragDropSwipeRecyclerView recyclerView,
            @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.layout = layout;
        this.recyclerView = recyclerView;
        this.textView = textView;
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
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take layout params from it;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources2.LayoutIds.recycler_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View rootView) {
        // When a lookup fails, id still holds the id of the missing view
        int id;
        // id is updated before each lookup so that, when a break leaves the block, it names the
        // failed view; with recycler_panel_layout present and recycler_panel_list absent, the
        // message names recycler_panel_list.
        missingId: {
            id = AppResources2.IdRes.recycler_panel_layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = AppResources2.IdRes.recycler_panel_list;
            DragDropSwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources2.IdRes.recycler_panel_text;
            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new RecyclerPanelBinding((ConstraintLayout) rootView, layout, recyclerView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
