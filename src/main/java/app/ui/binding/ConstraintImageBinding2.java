/*
 * Holds typed references to the views of the constraintImage layout so callers don't have to look
 * up ids again. The inflate overloads inflate that layout, attach it if asked, and pass the root
 * to bind. bind looks up two image children and two text children by id and builds the immutable
 * holder. The root object is exposed as root, as layout and through both getters. If a child is
 * absent, binding stops with a NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class ConstraintImageBinding2 implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  /**
   * Same object as root, because bind casts rootView again instead of looking up a child, so
   * anything done through either field acts on the one view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Stores views that were already found and checks nothing, so a direct caller must pass views
   * that really belong to root.
   */
  public ConstraintImageBinding2(@NonNull final ConstraintLayout root,
      @NonNull final AppCompatImageView firstImage, @NonNull final AppCompatImageView secondImage,
      @NonNull final ConstraintLayout layout, @NonNull final AppCompatTextView firstText,
      @NonNull final AppCompatTextView secondText) {
    this.root = root;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.layout = layout;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * Returns root with its concrete type; getRoot returns the same object typed as View for
   * BindingRoot.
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

  /**
   * With a null parent the inflater has no container to build layout parameters from, so the
   * root's layout attributes take effect only once a caller adds it somewhere.
   */
  @NonNull
  public static ConstraintImageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for layout parameters; attaching happens afterwards
   * through addView, so passing true needs a non-null parent.
   */
  @NonNull
  public static ConstraintImageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.constraintImage, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Before each lookup, its id is written to viewId, and the lookups run in a fixed order. Any
   * null result breaks out of the labeled block to the throw. Example: if firstIcon is found but
   * secondIcon is not, viewId still holds secondIcon and the message names it. The root is cast
   * rather than looked up, so a root of another class fails with ClassCastException.
   */
  @NonNull
  public static ConstraintImageBinding2 bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.firstIcon;
      final AppCompatImageView firstImage = (AppCompatImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstImage == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.secondIcon;
      final AppCompatImageView secondImage = (AppCompatImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondImage == null) {
        break missingId;
      }

      final ConstraintLayout layout = (ConstraintLayout) rootView;

      viewId = AppResources2.IdRes.constraintFirstText;
      final AppCompatTextView firstText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.constraintSecondText;
      final AppCompatTextView secondText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondText == null) {
        break missingId;
      }

      return new ConstraintImageBinding2((ConstraintLayout) rootView, firstImage, secondImage, layout, firstText, secondText);
    }

    // Reached only through a break, so viewId is the id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
