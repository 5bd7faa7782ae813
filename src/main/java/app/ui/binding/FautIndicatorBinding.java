/*
 * Inflates the fault lamp layout with no parent and resolves each required child view into a final
 * public field, so a screen can reach the views without doing its own lookups. The static inflate
 * factory is the only way to build it: it inflates the layout and hands the root to the private
 * constructor, which runs each lookup through find in declaration order. A missing id stops
 * construction with a NullPointerException that names the resource, so no half-filled binding is
 * ever returned. getRoot gives back the FrameLayout that the caller places on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for the fault lamp screen: the lamp with its run time and distance counters (PIDs 1F,
 * 4D, 21, 4E, 31), the not-supported and no-data panels, the loading spinner and the back button.
 */
public final class FautIndicatorBinding implements BindingRoot {
  /**
   * Root of the inflated layout; the constructor's cast fails with a ClassCastException if the
   * layout's top element is not a FrameLayout.
   */
  @NonNull
  public final FrameLayout root;
  @NonNull
  public final ConstraintLayout clInfo;
  @NonNull
  public final ConstraintLayout clNoData;
  @NonNull
  public final ConstraintLayout clSearch;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivIndicator;
  @NonNull
  public final ImageView ivLoading;
  @NonNull
  public final ImageView ivNotSupport;
  @NonNull
  public final ImageView ivSearch;
  @NonNull
  public final TextView tvNoData;
  @NonNull
  public final TextView tvNotSupport;
  /**
   * The counters for PIDs 1F, 4D and 4E are each split into separate days, hours and minutes
   * views, while 21 and 31 each have a single view.
   */
  @NonNull
  public final TextView tvPid1fDays;
  @NonNull
  public final TextView tvPid1fHours;
  @NonNull
  public final TextView tvPid1fMinutes;
  @NonNull
  public final TextView tvPid21;
  @NonNull
  public final TextView tvPid31;
  @NonNull
  public final TextView tvPid4dDays;
  @NonNull
  public final TextView tvPid4dHours;
  @NonNull
  public final TextView tvPid4dMinutes;
  @NonNull
  public final TextView tvPid4eDays;
  @NonNull
  public final TextView tvPid4eHours;
  @NonNull
  public final TextView tvPid4eMinutes;

  private FautIndicatorBinding(@NonNull View rootView) {
    root = (FrameLayout) rootView;
    clInfo = find(rootView, AppResources2.IdRes.clInfo);
    clNoData = find(rootView, AppResources2.IdRes.clNoData);
    clSearch = find(rootView, AppResources2.IdRes.clSearch);
    ivBack = find(rootView, AppResources2.IdRes.ivBack);
    ivIndicator = find(rootView, AppResources2.IdRes.ivIndicator);
    ivLoading = find(rootView, AppResources2.IdRes.ivLoading);
    ivNotSupport = find(rootView, AppResources2.IdRes.ivNotSupport);
    ivSearch = find(rootView, AppResources2.IdRes.ivSearch);
    tvNoData = find(rootView, AppResources2.IdRes.tvNoData);
    tvNotSupport = find(rootView, AppResources2.IdRes.tvNotSupport);
    tvPid1fDays = find(rootView, AppResources2.IdRes.tvPid1fDays);
    tvPid1fHours = find(rootView, AppResources2.IdRes.tvPid1fHours);
    tvPid1fMinutes = find(rootView, AppResources2.IdRes.tvPid1fMinutes);
    tvPid21 = find(rootView, AppResources2.IdRes.tvPid21);
    tvPid31 = find(rootView, AppResources2.IdRes.tvPid31);
    tvPid4dDays = find(rootView, AppResources2.IdRes.tvPid4dDays);
    tvPid4dHours = find(rootView, AppResources2.IdRes.tvPid4dHours);
    tvPid4dMinutes = find(rootView, AppResources2.IdRes.tvPid4dMinutes);
    tvPid4eDays = find(rootView, AppResources2.IdRes.tvPid4eDays);
    tvPid4eHours = find(rootView, AppResources2.IdRes.tvPid4eHours);
    tvPid4eMinutes = find(rootView, AppResources2.IdRes.tvPid4eMinutes);
  }

  /**
   * Resolves one child by id and returns it as whatever view type the assigning field declares;
   * because T is erased, a view of the wrong type shows up as a ClassCastException at the field
   * assignment rather than here.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = BindingHelper.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static FautIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the layout parameters declared on the root in
    // the layout file are not applied until a caller adds the view to a container.
    return new FautIndicatorBinding(inflater.inflate(AppResources2.LayoutIds.fautIndicator, null, false));
  }
}
