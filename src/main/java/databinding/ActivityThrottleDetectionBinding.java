/*
 * Looks up and holds the views of the throttle check screen so that an activity can reach them as
 * typed fields. inflate builds the layout with no parent, and the private constructor then
 * resolves every field by its id through find, which fails at once when a view is absent. getRoot
 * hands back the top view for the activity to show.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.annotation.NonNull;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for the throttle check: the start, throttle step, check and result groups, their buttons,
 * the scan line over its guide, the progress bar and the gauge pointer with the value and verdict.
 */
public final class ActivityThrottleDetectionBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;
  @NonNull
  public final Group gpStart;
  @NonNull
  public final Group gpCheck;
  @NonNull
  public final Group gpResult;
  @NonNull
  public final Group gpThrottle;
  @NonNull
  public final TextView btnHelp;
  @NonNull
  public final TextView btnRestart;
  @NonNull
  public final TextView btnRules;
  @NonNull
  public final TextView btnStart;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivDecorStart;
  @NonNull
  public final ImageView ivDecorEnd;
  @NonNull
  public final ImageView ivPointer;
  @NonNull
  public final ImageView ivScanGuide;
  @NonNull
  public final ImageView ivScanLine;
  @NonNull
  public final ImageView ivThrottle;
  @NonNull
  public final ProgressBar pbCheck;
  @NonNull
  public final TextView tvResultDesc;
  @NonNull
  public final TextView tvResultTitle;
  @NonNull
  public final TextView tvTip;
  @NonNull
  public final TextView tvValue;

  private ActivityThrottleDetectionBinding(@NonNull View rootView) {
    // The layout's top view must be a ConstraintLayout, or this cast throws ClassCastException.
    root = (ConstraintLayout) rootView;
    gpStart = find(rootView, AppResources2.IdRes.gpStart);
    gpCheck = find(rootView, AppResources2.IdRes.gpCheck);
    gpResult = find(rootView, AppResources2.IdRes.gpResult);
    gpThrottle = find(rootView, AppResources2.IdRes.gpThrottle);
    btnHelp = find(rootView, AppResources2.IdRes.btnHelp);
    btnRestart = find(rootView, AppResources2.IdRes.btnRestart);
    btnRules = find(rootView, AppResources2.IdRes.btnRules);
    btnStart = find(rootView, AppResources2.IdRes.btnStart);
    ivBack = find(rootView, AppResources2.IdRes.ivBack);
    ivDecorStart = find(rootView, AppResources2.IdRes.ivDecorStart);
    ivDecorEnd = find(rootView, AppResources2.IdRes.ivDecorEnd);
    ivPointer = find(rootView, AppResources2.IdRes.ivPointer);
    ivScanGuide = find(rootView, AppResources2.IdRes.ivScanGuide);
    ivScanLine = find(rootView, AppResources2.IdRes.ivScanLine);
    ivThrottle = find(rootView, AppResources2.IdRes.ivThrottle);
    pbCheck = find(rootView, AppResources2.IdRes.pbCheck);
    tvResultDesc = find(rootView, AppResources2.IdRes.tvResultDesc);
    tvResultTitle = find(rootView, AppResources2.IdRes.tvResultTitle);
    tvTip = find(rootView, AppResources2.IdRes.tvTip);
    tvValue = find(rootView, AppResources2.IdRes.tvValue);
  }

  /**
   * The field being assigned fixes T, so no cast is written at each call; a view of the wrong
   * class fails with ClassCastException at the assignment.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = BindingHelper.findChildViewById(rootView, id);
    if (view == null) {
      // Every field is required, so a missing id stops construction with the id's full resource
      // name in the message instead of leaving a null field.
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
  public static ActivityThrottleDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not turned into params here and
    // the view is not attached; the caller places it, for example through setContentView.
    return new ActivityThrottleDetectionBinding(inflater.inflate(AppResources2.LayoutIds.activityThrottleDetection, null, false));
  }
}
