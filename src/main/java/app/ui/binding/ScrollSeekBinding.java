/*
 * Binds the scrollSeek layout: a ConstraintLayout root with two images, a LinearLayoutCompat, a
 * NestedScrollView, a SeekBar, four text views and a divider. The inflate overloads create the
 * layout and delegate to bind. bind runs ten id lookups in a fixed order and fills the eleven
 * final fields in one constructor call. The first lookup that returns null stops the process with
 * a NullPointerException naming that id, so a returned instance never has an unset field.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class ScrollSeekBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Held as a plain ImageView, while secondImage is cast to AppCompatImageView, so the two
   * children need not share a class.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final LinearLayoutCompat linearContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  /**
   * Held as a plain View and looked up without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Takes all eleven views in field order and stores them without checks; only bind guarantees
   * they exist.
   */
  public ScrollSeekBinding(@NonNull final ConstraintLayout root, @NonNull final ImageView image,
      @NonNull final AppCompatImageView secondImage,
      @NonNull final LinearLayoutCompat linearContainer,
      @NonNull final NestedScrollView scrollView, @NonNull final SeekBar seekBar,
      @NonNull final TextView firstText, @NonNull final TextView secondText,
      @NonNull final TextView thirdText, @NonNull final TextView fourthText,
      @NonNull final View divider) {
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

  /**
   * Shorthand for inflating detached, with no parent.
   */
  @NonNull
  public static ScrollSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters to the inflater, which is told not to attach. addView is
   * called here when attachToParent is true, so parent must be non-null then.
   */
  @NonNull
  public static ScrollSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.scrollSeek, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Lookups run in the order the fields are declared after root: images, container, scroll view,
   * seek bar, texts, divider. viewId is set before each one. For example, if seekBar and divider
   * are both absent, the message names seekBar, the earlier one.
   */
  @NonNull
  public static ScrollSeekBinding bind(@NonNull View rootView) {
    int viewId;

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

      // firstText is found through the shared infoText id, also used by GroupTextBinding.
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

      // The divider id is shared with FrameImageBinding3; the lookup starts at this root, so it
      // resolves within this layout.
      viewId = AppResources2.IdRes.divider;
      final View divider = BindingHelper.findChildViewById(rootView, viewId);
      if (divider == null) {
        break missingId;
      }

      // The root is only cast, so the layout's top-level view must be a ConstraintLayout or this
      // throws ClassCastException.
      return new ScrollSeekBinding((ConstraintLayout) rootView, image, secondImage, linearContainer, scrollView, seekBar, firstText, secondText, thirdText, fourthText, divider);
    }

    // Reached only by a break; viewId is the id of the missing child.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
