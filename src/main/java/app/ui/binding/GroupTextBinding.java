/*
 * Binds the groupText layout: a ConstraintLayout root with a constraint Group and five text views.
 * The inflate overloads create the layout and pass its root to bind, which resolves each child by
 * id and builds the holder. If any lookup returns null, bind throws a NullPointerException naming
 * that id. Two of the ids, infoText and detailText, are also used by other bindings here. Each
 * lookup starts from this root, so they resolve inside this layout only.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class GroupTextBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Looked up like the text views and held as a Group.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  /**
   * Takes the seven views in field order and checks none of them.
   */
  public GroupTextBinding(@NonNull final ConstraintLayout root, @NonNull final Group group,
      @NonNull final TextView firstText, @NonNull final TextView secondText,
      @NonNull final TextView thirdText, @NonNull final TextView fourthText,
      @NonNull final TextView fifthText) {
    this.root = root;
    this.group = group;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  /**
   * Returns the root as ConstraintLayout; getRoot returns it as View.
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
  public static GroupTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * addView runs only when attachToParent is true, and then parent must be non-null. Inflation
   * itself never attaches.
   */
  @NonNull
  public static GroupTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.groupText, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * Six lookups run in a fixed order, starting with the group, then the three group text ids, then
   * infoText and detailText. viewId always holds the id being tried, so on failure it names the
   * first child not found.
   */
  @NonNull
  public static GroupTextBinding bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.textGroup;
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

      // fourthText comes from the shared infoText id, not from a group-prefixed one.
      viewId = AppResources2.IdRes.infoText;
      final TextView fourthText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (fourthText == null) {
        break missingId;
      }

      // fifthText uses the shared detailText id.
      viewId = AppResources2.IdRes.detailText;
      final TextView fifthText = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (fifthText == null) {
        break missingId;
      }

      return new GroupTextBinding((ConstraintLayout) rootView, group, firstText, secondText, thirdText, fourthText, fifthText);
    }

    // Only reached via a break, so viewId names the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
