/*
 * Binds the search_bar layout: a ConstraintLayout root holding a ClearEditText, two images, a
 * LinearLayout and three text views. inflate builds the tree from LayoutIds.search_bar and passes
 * it to bind. bind checks seven ids in field order and constructs the binding only if all are
 * found, otherwise throwing a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quamedex.cardashboard.view.ClearEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class SearchBarBinding implements BindingRoot {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Filled from search_input, the first lookup; the cast in bind requires a ClearEditText, so a
     * view of another class under this id throws ClassCastException.
     */
    @NonNull
    public final ClearEditText searchInput;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    /**
     * Uses search_linear, not the linear_container id shared by the frame and main panel bindings.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public ConstraintLayout getRootView() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    public SearchBarBinding(
        @NonNull ConstraintLayout root,
        @NonNull ClearEditText searchInput,
        @NonNull ImageView imageFirst,
        @NonNull ImageView imageSecond,
        @NonNull LinearLayout linearLayout,
        @NonNull TextView textFirst,
        @NonNull TextView textSecond,
        @NonNull TextView textThird
    ) {
        this.root = root;
        this.searchInput = searchInput;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.linearLayout = linearLayout;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot false keeps root as the inflated view; when attachToParent is true it is added
     * to parent before bind, so a missing child still leaves it attached.
     */
    @NonNull
    public static SearchBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.search_bar, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the exception can name it; with search_input and
        // both images found but search_linear absent, the message names search_linear.
        int id;
        id = IdRes.search_input;
        ClearEditText searchInput = (ClearEditText) BindingHelper.findChildViewById(rootView, id);
        if (searchInput != null) {
            id = IdRes.search_image_first;
            ImageView imageFirst = (ImageView) BindingHelper.findChildViewById(rootView, id);
            if (imageFirst != null) {
                id = IdRes.search_image_second;
                ImageView imageSecond = (ImageView) BindingHelper.findChildViewById(rootView, id);
                if (imageSecond != null) {
                    id = IdRes.search_linear;
                    LinearLayout linearLayout = (LinearLayout) BindingHelper.findChildViewById(rootView, id);
                    if (linearLayout != null) {
                        id = IdRes.search_text_first;
                        TextView textFirst = (TextView) BindingHelper.findChildViewById(rootView, id);
                        if (textFirst != null) {
                            id = IdRes.search_text_second;
                            TextView textSecond = (TextView) BindingHelper.findChildViewById(rootView, id);
                            if (textSecond != null) {
                                id = IdRes.search_text_third;
                                TextView textThird = (TextView) BindingHelper.findChildViewById(rootView, id);
                                if (textThird != null) {
                                    // The root is cast to ConstraintLayout only after all seven
                                    // children are found, so a root of another class surfaces as
                                    // ClassCastException at this point.
                                    return new SearchBarBinding((ConstraintLayout) rootView, searchInput, imageFirst, imageSecond, linearLayout, textFirst, textSecond, textThird);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing id into its resource name, which is appended to the
        // fixed message text below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
