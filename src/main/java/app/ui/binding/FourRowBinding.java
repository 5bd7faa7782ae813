/*
 * Binds a ConstraintLayout root and its four LinearLayout rows to final fields. inflate builds the
 * tree from AppResources.LayoutIds.fourRow and passes its root to bind. bind resolves the rows in
 * first-to-fourth order and either constructs the binding or throws an exception naming the first
 * row it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources;

public final class FourRowBinding implements ViewBinding {

    @NonNull
    public final LinearLayout firstRow;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final LinearLayout thirdRow;

    @NonNull
    public final LinearLayout fourthRow;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * All four row arguments share a type and are positional, so bind must keep first-to-fourth
     * order or the rows are silently swapped.
     */
    public FourRowBinding(@NonNull ConstraintLayout rootLayout, @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow, @NonNull LinearLayout thirdRow, @NonNull LinearLayout fourthRow) {
        this.rootLayout = rootLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }


    @NonNull
    public static FourRowBinding bind(@NonNull View rootView) {
        // Holds the id being searched, so a break leaves it naming the missing row. If the second
        // and fourth rows are both absent, only the second is reported.
        int id;
        missingId:
        {
            id = AppResources.IdRes.firstRow;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

            id = AppResources.IdRes.secondRow;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = AppResources.IdRes.thirdRow;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = AppResources.IdRes.fourthRow;
            LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout.
            return new FourRowBinding((ConstraintLayout) rootView, firstRow, secondRow, thirdRow, fourthRow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FourRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FourRowBinding inflate(@NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,  boolean attachToParent) {
        // The inflater is never allowed to attach the root. addView below does so only when asked,
        // and then parent must not be null.
        View root = inflater.inflate(AppResources.LayoutIds.fourRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
