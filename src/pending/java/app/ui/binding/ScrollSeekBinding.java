package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for the scroll-and-seek layout: two images, a linear container, a NestedScrollView, a
 * SeekBar, four text views and a divider. All eleven references are required.
 */
public final class ScrollSeekBinding implements BindingRoot {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final ImageView image;

  @NonNull2
  public final AppCompatImageView secondImage;

  @NonNull2
  public final LinearLayoutCompat linearContainer;

  @NonNull2
  public final NestedScrollView scrollView;

  @NonNull2
  public final SeekBar seekBar;

  @NonNull2
  public final TextView firstText;

  @NonNull2
  public final TextView secondText;

  @NonNull2
  public final TextView thirdText;

  @NonNull2
  public final TextView fourthText;

  @NonNull2
  public final View divider;

  public ScrollSeekBinding(@NonNull2 final ConstraintLayout root, @NonNull2 final ImageView image,
      @NonNull2 final AppCompatImageView secondImage,
      @NonNull2 final LinearLayoutCompat linearContainer,
      @NonNull2 final NestedScrollView scrollView, @NonNull2 final SeekBar seekBar,
      @NonNull2 final TextView firstText, @NonNull2 final TextView secondText,
      @NonNull2 final TextView thirdText, @NonNull2 final TextView fourthText,
      @NonNull2 final View divider) {
    this.root = root;
    this.image = image;
    this.secondImage = secondImage;
    this.linearContainer = linearContainer;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.divider = divider;
  }

  @NonNull2
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull2
  public View getRoot() {
    return root;
  }

  @NonNull2
  public static ScrollSeekBinding inflate(@NonNull2 LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ScrollSeekBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand afterwards. attachToParent true with a null
    // parent throws NullPointerException at addView.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.scrollSeek, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull2
  public static ScrollSeekBinding bind(@NonNull2 View rootView) {
    // viewId tracks the current lookup, so the exception names the first of the ten ids that is
    // missing.
    int viewId;

    // Lookups follow field order. Each cast needs the exact declared type or a subclass, otherwise
    // it throws ClassCastException before the null check.
    missingId: {
      viewId = AppResources2.IdRes.scrollImage;
      final ImageView image = (ImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (image == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.scrollSecondImage;
      final AppCompatImageView secondImage = (AppCompatImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondImage == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.linearContainer;
      final LinearLayoutCompat linearContainer = (LinearLayoutCompat) BindingHelper.findChildViewById(rootView, viewId);
      if (linearContainer == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.scrollView;
      final NestedScrollView scrollView = (NestedScrollView) BindingHelper.findChildViewById(rootView, viewId);
      if (scrollView == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.seekBar;
      final SeekBar seekBar = (SeekBar) BindingHelper.findChildViewById(rootView, viewId);
      if (seekBar == null) {
        break missingId;
      }

      // firstText is bound from the infoText id, the same id GroupTextBinding uses for its
      // fourthText.
      viewId = AppResources2.IdRes.infoText;
      final TextView firstText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.scrollSecondText;
      final TextView secondText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.scrollThirdText;
      final TextView thirdText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (thirdText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.scrollFourthText;
      final TextView fourthText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (fourthText == null) {
        break missingId;
      }

      // The divider id is also what FrameImageBinding3 binds as its overlay. Here it stays a plain
      // View, so any type is accepted.
      viewId = AppResources2.IdRes.divider;
      final View divider = BindingHelper.findChildViewById(rootView, viewId);
      if (divider == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws after all ten lookups have passed.
      return new ScrollSeekBinding((ConstraintLayout) rootView, image, secondImage, linearContainer, scrollView, seekBar, firstText, secondText, thirdText, fourthText, divider);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
