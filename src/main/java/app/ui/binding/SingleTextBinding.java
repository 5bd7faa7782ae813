/*
 * Binds the singleText layout, a LinearLayout root with one text view. The inflate overloads
 * inflate the layout and pass the root to bind. bind finds the text view by id and returns a
 * holder whose root and container fields are the same object.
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

public final class SingleTextBinding implements BindingRoot {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView text;

  /**
   * Not a separate child: bind sets it to the root view itself.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Stores the arguments without checks.
   */
  public SingleTextBinding(@NonNull final LinearLayout root, @NonNull final TextView text,
      @NonNull final LinearLayout container) {
    this.root = root;
    this.text = text;
    this.container = container;
  }

  /**
   * Returns root typed as LinearLayout, the same object as getRoot and container.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent receives the view through addView and must be non-null.
   */
  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.singleText, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Only one lookup can fail, so the exception can only ever name singleText. The root is cast
   * twice to fill root and container with the same view.
   */
  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.singleText;
      final TextView text = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (text == null) {
        break missingId;
      }

      final LinearLayout layout = (LinearLayout) rootView;
      return new SingleTextBinding((LinearLayout) rootView, text, layout);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
