/*
 * Binds the static voltage screen's layout to typed fields. inflate inflates the layout without a
 * parent, and the private constructor looks up the seventeen child views by id in field order. The
 * first view not found stops construction with a NullPointerException naming its resource, so any
 * binding that exists holds every view.
 */
package app.ui.binding;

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
 * Binding for the battery (static voltage) check: the start, check and result groups with the
 * guide images, the scan line over its area, the progress bar and the voltage with its verdict.
 */
public final class ActivityStaticVoltageBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;
  @NonNull
  public final Group gpStart;
  @NonNull
  public final Group gpCheck;
  @NonNull
  public final Group gpResult;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivGuideFirst;
  @NonNull
  public final ImageView ivGuideSecond;
  @NonNull
  public final ImageView ivResult;
  @NonNull
  public final ImageView ivScanArea;
  @NonNull
  public final ImageView ivScanLine;
  @NonNull
  public final ProgressBar pbCheck;
  @NonNull
  public final TextView tvHelp;
  @NonNull
  public final TextView tvInfoLink;
  @NonNull
  public final TextView tvResultDesc;
  @NonNull
  public final TextView tvResultTitle;
  @NonNull
  public final TextView tvRetest;
  @NonNull
  public final TextView tvStart;
  @NonNull
  public final TextView tvVoltage;

  /**
   * Private, so inflate is the only way to get a binding.
   */
  private ActivityStaticVoltageBinding(@NonNull View rootView) {
    // The layout's root must be a ConstraintLayout. Any other root fails this cast before a single
    // child is looked up.
    root = (ConstraintLayout) rootView;
    gpStart = find(rootView, AppResources2.IdRes.gpStart);
    gpCheck = find(rootView, AppResources2.IdRes.gpCheck);
    gpResult = find(rootView, AppResources2.IdRes.gpResult);
    ivBack = find(rootView, AppResources2.IdRes.ivBack);
    ivGuideFirst = find(rootView, AppResources2.IdRes.ivGuideFirst);
    ivGuideSecond = find(rootView, AppResources2.IdRes.ivGuideSecond);
    ivResult = find(rootView, AppResources2.IdRes.ivResult);
    ivScanArea = find(rootView, AppResources2.IdRes.ivScanArea);
    ivScanLine = find(rootView, AppResources2.IdRes.ivScanLine);
    pbCheck = find(rootView, AppResources2.IdRes.pbCheck);
    tvHelp = find(rootView, AppResources2.IdRes.tvHelp);
    tvInfoLink = find(rootView, AppResources2.IdRes.tvInfoLink);
    tvResultDesc = find(rootView, AppResources2.IdRes.tvResultDesc);
    tvResultTitle = find(rootView, AppResources2.IdRes.tvResultTitle);
    tvRetest = find(rootView, AppResources2.IdRes.tvRetest);
    tvStart = find(rootView, AppResources2.IdRes.tvStart);
    tvVoltage = find(rootView, AppResources2.IdRes.tvVoltage);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = BindingHelper.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName gives the id's "package:type/entry" name, so the message points at the
      // missing entry. It throws Resources.NotFoundException itself when id is no resource at all.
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
  public static ActivityStaticVoltageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from the XML; the caller
    // places getRoot itself.
    return new ActivityStaticVoltageBinding(inflater.inflate(AppResources2.LayoutIds.activityStaticVoltage, null, false));
  }
}
