/*
 * Holds typed references to the button_text layout: a root ConstraintLayout and one message text
 * view. inflate inflates the layout without attaching, optionally adds the root to the parent, and
 * passes it to bind. bind throws a NullPointerException naming the message ID when that view is
 * absent, and otherwise wraps the root and the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class ButtonTextBinding implements BindingRoot {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatTextView messageView;

    @NonNull
    public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching is done separately by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.button_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonTextBinding bind(@NonNull View rootView) {
        // This layout has a single required child, so the error path always names the message ID.
        int id = IdRes.message;
        AppCompatTextView messageView = BindingHelper.findChild(rootView, id);
        if (messageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // If the root is not a ConstraintLayout, this throws ClassCastException after the lookup
        // has already succeeded.
        return new ButtonTextBinding((ConstraintLayout) rootView, messageView);
    }

    public ButtonTextBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView messageView) {
        this.root = root;
        this.messageView = messageView;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
