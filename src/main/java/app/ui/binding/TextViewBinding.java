/*
 * Wraps a layout whose root is itself a TextView, with no child lookups. inflate inflates
 * text_view without attaching it, adds it to the parent when asked, and then calls bind, which
 * checks for null and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import resources.AppResources2.LayoutIds;

public final class TextViewBinding implements BindingRoot {
    @NonNull
    public final TextView root;

    /**
     * 创建Binding
     */
    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 根据xml 创建布局
     */
    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // As with the other bindings, the parent only supplies layout parameters. Attaching with a
        // null parent throws at addView.
        View root = inflater.inflate(LayoutIds.text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定视图
     */
    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // Unlike the other bindings, there are no child IDs to check, so the only null case
        // reported is a null root, with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        return new TextViewBinding((TextView) rootView);
    }

    @NonNull
    public TextView getRootLayout() {
        return root;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The constructor only stores the view. It does no null check, so passing null directly
     * bypasses the check in bind.
     */
    public TextViewBinding(@NonNull TextView root) {
        this.root = root;
    }
}
