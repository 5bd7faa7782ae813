/*
 * Binds the frameImage3 layout: an image, a LinearLayout container and a plain overlay view under
 * a FrameLayout root. The inflate overloads inflate the layout and delegate to bind. bind resolves
 * the three children by id in order and fails with a NullPointerException naming the first absent
 * one, so a returned instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class FrameImageBinding3 implements BindingRoot {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayout container;

  /**
   * Kept as a plain View, so no cast is made on it; it is found by the divider id.
   */
  @NonNull
  public final View overlay;

  /**
   * Stores already-resolved views; it does no lookups or checks.
   */
  public FrameImageBinding3(@NonNull final FrameLayout root,
      @NonNull final AppCompatImageView image, @NonNull final LinearLayout container,
      @NonNull final View overlay) {
    this.root = root;
    this.image = image;
    this.container = container;
    this.overlay = overlay;
  }

  /**
   * Same object as getRoot, typed as FrameLayout.
   */
  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static FrameImageBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout parameters and is never told to attach. addView
   * is done here when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FrameImageBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.frameImage3, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Order of lookups: frameIcon, frameContainer, divider. If frameContainer and divider are both
   * absent, the message names frameContainer, because the first null result ends the block.
   */
  @NonNull
  public static FrameImageBinding3 bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.frameIcon;
      final AppCompatImageView image = (AppCompatImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (image == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.frameContainer;
      final LinearLayout container = (LinearLayout) BindingHelper.findChildViewById(rootView, viewId);
      if (container == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.divider;
      // No cast, so any view class with this id is accepted.
      final View overlay = BindingHelper.findChildViewById(rootView, viewId);
      if (overlay == null) {
        break missingId;
      }

      // Only the root is cast, so the layout's top-level view must be a FrameLayout or this throws
      // ClassCastException.
      return new FrameImageBinding3((FrameLayout) rootView, image, container, overlay);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
