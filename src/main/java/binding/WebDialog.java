/*
 * Binds the data_item row layout. bind looks up each required child under the row's root and stops
 * at the first one it cannot find, throwing with that view's resource name. Otherwise it wraps
 * them all in a binding whose root is the row container itself.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources2;

/**
 * Binding of one row of the live data list (layout data_item): the row's container, the group of
 * name and range, the value and the warning icon.
 */
public final class WebDialog implements ViewBinding {
    @NonNull
    public final ConstraintLayout itemContainer;

    @NonNull
    public final ConstraintLayout clItemFirst;

    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final TextView tvItemRange;

    @NonNull
    public final TextView tvItemValue;

    @NonNull
    public final ImageView ivItemWarn;

    private WebDialog(@NonNull ConstraintLayout itemContainer, @NonNull ConstraintLayout clItemFirst,
            @NonNull TextView tvItemName, @NonNull TextView tvItemRange, @NonNull TextView tvItemValue,
            @NonNull ImageView ivItemWarn) {
        this.itemContainer = itemContainer;
        this.clItemFirst = clItemFirst;
        this.tvItemName = tvItemName;
        this.tvItemRange = tvItemRange;
        this.tvItemValue = tvItemValue;
        this.ivItemWarn = ivItemWarn;
    }

    /**
     * The root is the view passed to bind, not a child found by lookup.
     */
    @Override
    @NonNull
    public View getRoot() {
        return itemContainer;
    }

    @NonNull
    public static WebDialog bind(@NonNull View rootView) {
        // Holds the id being looked for, so when the block is left early it names the view that
        // was not found.
        int id;
        // Leaving this labeled block with break skips the return and reaches the error path below;
        // finishing every lookup returns from inside it. Lookups run in field order, so with both
        // clItemFirst and tvItemValue absent, the error names clItemFirst.
        missingId: {
            id = AppResources2.IdRes.clItemFirst;
            ConstraintLayout clItemFirst = ViewBindings.findChildViewById(rootView, id);
            if (clItemFirst == null) {
                break missingId;
            }
            id = AppResources2.IdRes.tvItemName;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }
            id = AppResources2.IdRes.tvItemRange;
            TextView tvItemRange = ViewBindings.findChildViewById(rootView, id);
            if (tvItemRange == null) {
                break missingId;
            }
            id = AppResources2.IdRes.tvItemValue;
            TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
            if (tvItemValue == null) {
                break missingId;
            }
            id = AppResources2.IdRes.ivItemWarn;
            ImageView ivItemWarn = ViewBindings.findChildViewById(rootView, id);
            if (ivItemWarn == null) {
                break missingId;
            }
            // rootView must itself be the row's ConstraintLayout root, or this cast throws
            // ClassCastException.
            return new WebDialog((ConstraintLayout) rootView, clItemFirst, tvItemName, tvItemRange,
                    tvItemValue, ivItemWarn);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
