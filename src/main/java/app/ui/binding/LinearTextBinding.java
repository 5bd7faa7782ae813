/*
 * Binds the linearText layout: a ConstraintLayout root holding a LinearLayout and three text
 * views. The inflate overloads inflate the layout and hand the root to bind. bind resolves the
 * four children by id, in order, and throws a NullPointerException naming the first missing id. A
 * returned holder therefore has all five fields set, and they never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class LinearTextBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Unlike similar bindings that reuse the root, this layout is a separate child found by the
   * linearLayout id.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Stores the views without validation; bind is where presence is checked.
   */
  public LinearTextBinding(@NonNull final ConstraintLayout root, @NonNull final LinearLayout layout,
      @NonNull final TextView firstText, @NonNull final TextView secondText,
      @NonNull final TextView thirdText) {
    this.root = root;
    this.layout = layout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  /**
   * Same object as getRoot, typed as ConstraintLayout.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout parameters during inflation and, when attachToParent is true, as the
   * target of addView; in that case it must not be null.
   */
  @NonNull
  public static LinearTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.linearText, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Lookups: linearLayout, linearFirstText, linearSecondText, detailText. viewId is set before
   * each, so if only detailText is absent the message names detailText.
   */
  @NonNull
  public static LinearTextBinding bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.linearLayout;
      final LinearLayout layout = (LinearLayout) BindingHelper.findChildViewById(rootView, viewId);
      if (layout == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.linearFirstText;
      final TextView firstText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.linearSecondText;
      final TextView secondText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondText == null) {
        break missingId;
      }

      // thirdText uses the shared detailText id, which GroupTextBinding also uses.
      viewId = AppResources2.IdRes.detailText;
      final TextView thirdText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (thirdText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different top-level class fails here with
      // ClassCastException.
      return new LinearTextBinding((ConstraintLayout) rootView, layout, firstText, secondText, thirdText);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
