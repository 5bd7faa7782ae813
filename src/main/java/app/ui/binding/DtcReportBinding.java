/*
 * Binds the DTC report layout. The two inflate methods build the view tree, and bind looks up nine
 * child views by id: the list, no-fault tip and picture, result, count, count suffix and tip
 * texts, and the confirm and close controls. The lookups run in that fixed order, and the first
 * one that comes back null aborts the whole binding. Any views already found are then dropped. So
 * a DtcReportBinding from bind or inflate always holds all nine views, while the public
 * constructor takes views as given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * The DTC report: the code list, the no-fault tip and picture, the result, count and tip texts and
 * the confirm and close buttons.
 */
public final class DtcReportBinding implements BindingRoot {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvDtc;

  @NonNull
  public final TextView tvDtcNoErrTip;

  @NonNull
  public final ImageView ivDtcNormalBg;

  @NonNull
  public final TextView tvDtcResult;

  @NonNull
  public final TextView tvDtcCount;

  @NonNull
  public final TextView tvDtcCountSuffix;

  @NonNull
  public final TextView tvDtcTip;

  @NonNull
  public final AppCompatButton btnDtcConfirm;

  /**
   * The close control is typed ImageView, not a button class, so code that uses it is limited to
   * ImageView methods; click listeners work on any View.
   */
  @NonNull
  public final ImageView btnDtcClose;

  public DtcReportBinding(@NonNull final ConstraintLayout root, @NonNull final RecyclerView rvDtc, @NonNull final TextView tvDtcNoErrTip, @NonNull final ImageView ivDtcNormalBg, @NonNull final TextView tvDtcResult, @NonNull final TextView tvDtcCount, @NonNull final TextView tvDtcCountSuffix, @NonNull final TextView tvDtcTip, @NonNull final AppCompatButton btnDtcConfirm, @NonNull final ImageView btnDtcClose) {
    this.root = root;
    this.rvDtc = rvDtc;
    this.tvDtcNoErrTip = tvDtcNoErrTip;
    this.ivDtcNormalBg = ivDtcNormalBg;
    this.tvDtcResult = tvDtcResult;
    this.tvDtcCount = tvDtcCount;
    this.tvDtcCountSuffix = tvDtcCountSuffix;
    this.tvDtcTip = tvDtcTip;
    this.btnDtcConfirm = btnDtcConfirm;
    this.btnDtcClose = btnDtcClose;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DtcReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root gets no layout params from a parent and
    // the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DtcReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true. The view is added separately so that
    // bind receives the root and not the parent.
    final View rootView = inflater.inflate(AppResources2.LayoutIds.dtcReport, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static DtcReportBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. Example: if tvDtcCount is absent, the first four views are
    // found, viewId holds tvDtcCount's id at the break, and the message names that entry.
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.rvDtc;
      // Each cast assumes the id is on a view of the expected class; a view of another class with
      // the same id throws ClassCastException instead of the missing-view error.
      final RecyclerView rvDtc = (RecyclerView) BindingHelper.findChildViewById(rootView, viewId);
      if (rvDtc == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.tvDtcNoErrTip;
      final TextView tvDtcNoErrTip = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (tvDtcNoErrTip == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.ivDtcNormalBg;
      final ImageView ivDtcNormalBg = (ImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (ivDtcNormalBg == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.tvDtcResult;
      final TextView tvDtcResult = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (tvDtcResult == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.tvDtcCount;
      final TextView tvDtcCount = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (tvDtcCount == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.tvDtcCountSuffix;
      final TextView tvDtcCountSuffix = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (tvDtcCountSuffix == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.tvDtcTip;
      final TextView tvDtcTip = (TextView) BindingHelper.findChildViewById(rootView, viewId);
      if (tvDtcTip == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.btnDtcConfirm;
      final AppCompatButton btnDtcConfirm = (AppCompatButton) BindingHelper.findChildViewById(rootView, viewId);
      if (btnDtcConfirm == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.btnDtcClose;
      final ImageView btnDtcClose = (ImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (btnDtcClose == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The root must be a ConstraintLayout, or
      // this cast throws.
      return new DtcReportBinding((ConstraintLayout) rootView, rvDtc, tvDtcNoErrTip, ivDtcNormalBg, tvDtcResult, tvDtcCount, tvDtcCountSuffix, tvDtcTip, btnDtcConfirm, btnDtcClose);
    }

    // Resources.getResourceName throws NotFoundException when viewId is no known resource, in
    // place of this message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
