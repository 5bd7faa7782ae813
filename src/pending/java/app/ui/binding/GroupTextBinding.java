package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import annotations.NonNull2;
import annotations.Nullable2;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for a ConstraintLayout holding a Group and five text views, all of them required.
 */
public final class GroupTextBinding implements BindingRoot {
  @NonNull2
  public final ConstraintLayout root;

  @NonNull2
  public final Group group;

  @NonNull2
  public final TextView firstText;

  @NonNull2
  public final TextView secondText;

  @NonNull2
  public final TextView thirdText;

  @NonNull2
  public final TextView fourthText;

  @NonNull2
  public final TextView fifthText;

  public GroupTextBinding(@NonNull2 final ConstraintLayout root, @NonNull2 final Group group,
      @NonNull2 final TextView firstText, @NonNull2 final TextView secondText,
      @NonNull2 final TextView thirdText, @NonNull2 final TextView fourthText,
      @NonNull2 final TextView fifthText) {
    this.root = root;
    this.group = group;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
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
  public static GroupTextBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static GroupTextBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added only when asked. attachToParent true requires a
    // non-null parent.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.groupText, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull2
  public static GroupTextBinding bind(@NonNull2 View rootView) {
    // Set before each lookup, so the exception reports the first missing id in the order below.
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.textGroup;
      // The Group is looked up by id like any other child and must be present, even though the
      // text views are bound on their own.
      final Group group = (Group) BindingHelper.findChildViewById(rootView, viewId);
      if (group == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.groupFirstText;
      final TextView firstText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.groupSecondText;
      final TextView secondText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.groupThirdText;
      final TextView thirdText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (thirdText == null) {
        break missingId;
      }

      // fourthText and fifthText come from the infoText and detailText ids, not group-prefixed
      // ones. Their position in the lookup order decides which field each one fills.
      viewId = AppResources2.IdRes.infoText;
      final TextView fourthText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (fourthText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.detailText;
      final TextView fifthText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (fifthText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new GroupTextBinding((ConstraintLayout) rootView, group, firstText, secondText, thirdText, fourthText, fifthText);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
