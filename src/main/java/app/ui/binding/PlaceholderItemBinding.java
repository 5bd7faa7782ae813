/*
 * Inflates the placeholder row layout and wraps its FrameLayout root; there are no child views to
 * resolve, so it never throws for a missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for a placeholder row: the root alone, with no child lookups.
 */
public final class PlaceholderItemBinding implements BindingRoot {
  @NonNull
  public final FrameLayout root;

  public PlaceholderItemBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PlaceholderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the view is added explicitly, and parent
    // must then be non-null.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.placeholderItem, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return new PlaceholderItemBinding((FrameLayout) rootView);
  }
}
