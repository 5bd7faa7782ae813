/*
 * Binds the loading dialog layout, a ConstraintLayout with a spinner image and a message text.
 * Both inflate overloads inflate the view and delegate to bind. bind checks the spinner first and
 * then the message, and throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * A ConstraintLayout with the spinning image and the message of LoadingDialog.
 */
public final class LoadingDialogBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView spinner;

  @NonNull
  public final TextView message;

  public LoadingDialogBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView spinner, @NonNull final TextView message) {
    this.root = root;
    this.spinner = spinner;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.loadingDialog, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after a break it still names the view that was
    // missing; for instance, a layout without the message view yields an exception naming the
    // message resource.
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.spinner;
      final ImageView spinner = (ImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (spinner == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.message;
      final TextView message = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (message == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root cast throws a ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new LoadingDialogBinding((ConstraintLayout) rootView, spinner, message);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
