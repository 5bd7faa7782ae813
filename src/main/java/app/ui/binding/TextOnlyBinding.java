/*
 * Binds the single text view of a layout that is inflated directly into a caller-supplied parent.
 * Because bind runs on that parent, the binding's root is the parent container. Construction fails
 * if the text view is missing or is not an AppCompatTextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class TextOnlyBinding implements BindingRoot {

    @NonNull
    public final View root;

    @NonNull
    public final AppCompatTextView text;


    public TextOnlyBinding(
            @NonNull View root,
            @NonNull AppCompatTextView text
    ) {

        this.root = root;
        this.text = text;
    }


    @NonNull
    public static TextOnlyBinding bind(
            @NonNull View view
    ) {

        final int _id_text = AppResources2.IdRes.textView;


        // A view under this id that is not an AppCompatTextView throws ClassCastException before
        // the null check.
        AppCompatTextView text = (AppCompatTextView)
                BindingHelper.findChildViewById(view, _id_text);

        if (text == null) {
            String name = view.getResources()
                              .getResourceName(_id_text);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        return new TextOnlyBinding(view, text);
    }


    @NonNull
    public static TextOnlyBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {

        // The explicit check turns a null parent into an immediate NullPointerException with the
        // message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        final int _id = AppResources2.LayoutIds.textOnly;


        // The two-argument inflate attaches the new content to parent, so the text view is
        // searched for under parent.
        inflater.inflate(_id, parent);

        return bind(parent);
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }
}
