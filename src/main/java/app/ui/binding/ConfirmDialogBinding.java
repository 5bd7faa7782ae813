/*
 * Binds the confirm dialog's layout. inflate builds the view tree, optionally adds it to a parent,
 * and passes the root to bind. bind looks up the confirm button, cancel button and message text in
 * that order and hands them to the constructor. The first id not found ends the lookup with a
 * NullPointerException naming it. The public constructor takes views directly and checks nothing
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * A ConstraintLayout with the message and the confirm and cancel buttons of ConfirmDialog.
 */
public final class ConfirmDialogBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView messageText;

  public ConfirmDialogBinding(@NonNull final ConstraintLayout root, @NonNull final AppCompatButton confirmButton, @NonNull final AppCompatButton cancelButton, @NonNull final TextView messageText) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards gives the root the parent's
    // layout params. bind still receives the root itself, whereas attach true would return the
    // parent.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.confirmDialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    // viewId always holds the id of the latest lookup, so after a break it names the view that was
    // missing.
    int viewId;

    // Each break jumps past the return to the throw below; only a complete set of views reaches
    // the constructor.
    missingId: {
      viewId = AppResources2.IdRes.confirmButton;
      final AppCompatButton confirmButton = (AppCompatButton) BindingHelper.findChildViewById(rootView, viewId);
      if (confirmButton == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.cancelButton;
      final AppCompatButton cancelButton = (AppCompatButton) BindingHelper.findChildViewById(rootView, viewId);
      if (cancelButton == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.messageText;
      final TextView messageText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (messageText == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ConfirmDialogBinding((ConstraintLayout) rootView, confirmButton, cancelButton, messageText);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
