/*
 * Binds the quadText layout, a LinearLayout root with four text views. Callers either inflate
 * through the inflate overloads or pass an existing root to bind. bind looks up the four children
 * by id in order and returns an immutable holder. If a lookup returns null, bind throws a
 * NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class QuadTextBinding implements BindingRoot {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  @NonNull
  public final AppCompatTextView fourthText;

  /**
   * Assigns the four text views as given; no lookups or null checks happen here.
   */
  public QuadTextBinding(@NonNull final LinearLayout root,
      @NonNull final AppCompatTextView firstText, @NonNull final AppCompatTextView secondText,
      @NonNull final AppCompatTextView thirdText, @NonNull final AppCompatTextView fourthText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }

  /**
   * Returns the root as LinearLayout; getRoot returns the same object as View.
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

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static QuadTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView rather than by the inflater, and only when attachToParent is
   * true; then parent is required to be non-null.
   */
  @NonNull
  public static QuadTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.quadText, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * The order is quadFirstText, quadSecondText, quadThirdText, quadFourthText. Each id goes into
   * viewId before its lookup. If the third and fourth are missing, the message names
   * quadThirdText, because the first null breaks out.
   */
  @NonNull
  public static QuadTextBinding bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.quadFirstText;
      final AppCompatTextView firstText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.quadSecondText;
      final AppCompatTextView secondText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.quadThirdText;
      final AppCompatTextView thirdText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (thirdText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.quadFourthText;
      final AppCompatTextView fourthText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (fourthText == null) {
        break missingId;
      }

      // Only the root is cast; all four children were already cast to AppCompatTextView at lookup.
      return new QuadTextBinding((LinearLayout) rootView, firstText, secondText, thirdText, fourthText);
    }

    // viewId is the id whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
