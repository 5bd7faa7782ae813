package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for the frame-image layout: an icon, a container and an overlay view, all required.
 */
public final class FrameImageBinding3 implements BindingRoot {
  @NonNull2
  public final FrameLayout root;

  @NonNull2
  public final AppCompatImageView image;

  @NonNull2
  public final LinearLayout container;

  @NonNull2
  public final View overlay;

  public FrameImageBinding3(@NonNull2 final FrameLayout root,
      @NonNull2 final AppCompatImageView image, @NonNull2 final LinearLayout container,
      @NonNull2 final View overlay) {
    this.root = root;
    this.image = image;
    this.container = container;
    this.overlay = overlay;
  }

  @NonNull2
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull2
  public View getRoot() {
    return root;
  }

  @NonNull2
  public static FrameImageBinding3 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FrameImageBinding3 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added below only on request. If attachToParent is true,
    // parent must be non-null, since addView is called on it directly.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.frameImage, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull2
  public static FrameImageBinding3 bind(@NonNull2 View rootView) {
    // Keeps the id of the current lookup, so the exception names the first view that was not
    // found.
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

      // overlay is bound from the divider id, not an id named after the field. It stays a plain
      // View, so any view type under that id is accepted.
      viewId = AppResources2.IdRes.divider;
      final View overlay = BindingHelper.findChildViewById(rootView, viewId);
      if (overlay == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws even though every child was found.
      return new FrameImageBinding3((FrameLayout) rootView, image, container, overlay);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
