/*
 * Binds the loading layout: a ConstraintLayout root holding the confirm button, the cancel text
 * and the spinner image. Both inflate overloads create the view and pass it to bind, which looks
 * up the three children in a fixed order and builds the binding only when all of them are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * A ConstraintLayout with the spinning image, the confirm button and the underlined cancel text of
 * LoadingDialog2.
 */
public final class LoadingBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageView spinner;

  public LoadingBinding(@NonNull final ConstraintLayout root, @NonNull final AppCompatButton confirmButton, @NonNull final TextView cancelText, @NonNull final ImageView spinner) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.cancelText = cancelText;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent, if given, only supplies layout parameters; when
    // attachToParent is true the view is added explicitly, and parent must then be non-null.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.loading, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception after the labeled block names the
    // first view that was not found.
    int viewId;

    // A missing view breaks out of this block to the throw below; only the path where all three
    // lookups succeed returns. For example, if confirmButton is found but cancelText is not,
    // viewId still holds the cancelText id and the message names that resource.
    missingId: {
      viewId = AppResources2.IdRes.confirmButton;
      final AppCompatButton confirmButton = (AppCompatButton) BindingHelper.findChildViewById(rootView, viewId);
      if (confirmButton == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.cancelText;
      final TextView cancelText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (cancelText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.spinner;
      final ImageView spinner = (ImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (spinner == null) {
        break missingId;
      }

      return new LoadingBinding((ConstraintLayout) rootView, confirmButton, cancelText, spinner);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
