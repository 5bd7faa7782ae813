/*
 * Wraps a header row whose root is a LinearLayout and holds its single value text. inflate builds
 * it from the layout and bind builds it from an existing view, and both fail fast with a
 * NullPointerException when the text view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for the header row of a selectable list: one text view with the current value.
 */
public final class HeaderItemBinding implements BindingRoot {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView valueText;

  public HeaderItemBinding(@NonNull final LinearLayout root, @NonNull final TextView valueText) {
    this.root = root;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static HeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout parameters; the view
    // is added below instead, and parent must then be non-null or addView throws.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.headerItem, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static HeaderItemBinding bind(@NonNull View rootView) {
    final TextView valueText = BindingHelper.findChildViewById(rootView, AppResources2.IdRes.valueText);
    if (valueText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(AppResources2.IdRes.valueText)));
    }
    return new HeaderItemBinding((LinearLayout) rootView, valueText);
  }
}
