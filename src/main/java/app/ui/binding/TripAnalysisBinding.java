/*
 * Inflates the trip analysis layout without a parent and resolves its groups, images, chart,
 * record list and text views into final public fields. inflate is the only entry point: it hands
 * the new root to the private constructor, which runs every lookup through find in declaration
 * order. The first missing id stops construction with a NullPointerException naming that resource,
 * so a caller gets either a binding with every field set or no binding at all. The five Group
 * fields are ConstraintLayout helpers, so setting a group's visibility applies it to every view
 * the group references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import binding.BindingHelper;
import binding.BindingRoot;
import com.quamedex.cardashboard.ui.activity.chart.ChartLayout;
import resources.AppResources2;

/**
 * Binding for the trip analysis screen: the car info entry, the start page, the running trip
 * with its live values, the report with its chart, and the records list, each shown through its
 * group.
 */
public final class TripAnalysisBinding implements BindingRoot {
  /**
   * Top element of the layout; the constructor's cast throws a ClassCastException if the layout's
   * top element is of another type.
   */
  @NonNull
  public final ConstraintLayout root;
  /**
   * Group helpers hold no content of their own; each one lists the ids of sibling views, and
   * setting the group's visibility applies it to all of those views.
   */
  @NonNull
  public final Group gpBg;
  @NonNull
  public final Group gpStart;
  @NonNull
  public final Group gpEnd;
  @NonNull
  public final Group gpInputInfo;
  @NonNull
  public final Group gpReport;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivBackground;
  @NonNull
  public final ImageView ivCarInfo;
  @NonNull
  public final ImageView ivRecord;
  @NonNull
  public final LinearLayout layoutDetectState;
  /**
   * Looked up like any other child; the layout must declare this id on a ChartLayout or a subclass
   * of it, or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final ChartLayout chart;
  @NonNull
  public final FrameLayout flChartNoData;
  /**
   * Only the view is bound here; this class sets neither an adapter nor a layout manager on it.
   */
  @NonNull
  public final RecyclerView rvRecord;
  @NonNull
  public final TextView tvChangeFuelValue;
  @NonNull
  public final TextView tvChangeFuelValueDistance;
  @NonNull
  public final TextView tvDetectState;
  @NonNull
  public final TextView tvElapsed;
  @NonNull
  public final TextView tvFuelCapacity;
  @NonNull
  public final TextView tvFuelCosts;
  @NonNull
  public final TextView tvFuelCostsTip;
  @NonNull
  public final TextView tvFuelCostsUnit;
  @NonNull
  public final TextView tvFuelPer100km;
  @NonNull
  public final TextView tvFuelRate;
  @NonNull
  public final TextView tvFuelType;
  @NonNull
  public final TextView tvInputInfo;
  @NonNull
  public final TextView tvMaxSpeed;
  @NonNull
  public final TextView tvProvince;
  @NonNull
  public final TextView tvReportDistance;
  @NonNull
  public final TextView tvReportFuelCosts;
  @NonNull
  public final TextView tvReportFuelCostsHint;
  @NonNull
  public final TextView tvReportFuelCostsUnit;
  @NonNull
  public final TextView tvReportFuelPer100km;
  @NonNull
  public final TextView tvReportFuelTotal;
  @NonNull
  public final TextView tvReportFuelTotalHint;
  @NonNull
  public final TextView tvReportSpeedAvg;
  @NonNull
  public final TextView tvReportSpeedAvgHint;
  @NonNull
  public final TextView tvReportSpeedMax;
  @NonNull
  public final TextView tvSelectCar;
  @NonNull
  public final TextView tvSpeed;
  @NonNull
  public final TextView tvSpendFuel;
  @NonNull
  public final TextView tvSpendFuelUnit;
  @NonNull
  public final TextView tvStart;
  @NonNull
  public final TextView tvStartArrow;
  @NonNull
  public final TextView tvViewReport;

  /**
   * Runs the lookups top to bottom in declaration order. Every field is final and assigned exactly
   * once here, so adding a view to the binding means adding both a field and a lookup line.
   */
  private TripAnalysisBinding(@NonNull View rootView) {
    root = (ConstraintLayout) rootView;
    gpBg = find(rootView, AppResources2.IdRes.gpBg);
    gpStart = find(rootView, AppResources2.IdRes.gpStart);
    gpEnd = find(rootView, AppResources2.IdRes.gpEnd);
    gpInputInfo = find(rootView, AppResources2.IdRes.gpInputInfo);
    gpReport = find(rootView, AppResources2.IdRes.gpReport);
    ivBack = find(rootView, AppResources2.IdRes.ivBack);
    ivBackground = find(rootView, AppResources2.IdRes.ivBackground);
    ivCarInfo = find(rootView, AppResources2.IdRes.ivCarInfo);
    ivRecord = find(rootView, AppResources2.IdRes.ivRecord);
    layoutDetectState = find(rootView, AppResources2.IdRes.layoutDetectState);
    chart = find(rootView, AppResources2.IdRes.chart);
    flChartNoData = find(rootView, AppResources2.IdRes.flChartNoData);
    rvRecord = find(rootView, AppResources2.IdRes.rvRecord);
    tvChangeFuelValue = find(rootView, AppResources2.IdRes.tvChangeFuelValue);
    tvChangeFuelValueDistance = find(rootView, AppResources2.IdRes.tvChangeFuelValueDistance);
    tvDetectState = find(rootView, AppResources2.IdRes.tvDetectState);
    tvElapsed = find(rootView, AppResources2.IdRes.tvElapsed);
    tvFuelCapacity = find(rootView, AppResources2.IdRes.tvFuelCapacity);
    tvFuelCosts = find(rootView, AppResources2.IdRes.tvFuelCosts);
    tvFuelCostsTip = find(rootView, AppResources2.IdRes.tvFuelCostsTip);
    tvFuelCostsUnit = find(rootView, AppResources2.IdRes.tvFuelCostsUnit);
    tvFuelPer100km = find(rootView, AppResources2.IdRes.tvFuelPer100km);
    tvFuelRate = find(rootView, AppResources2.IdRes.tvFuelRate);
    tvFuelType = find(rootView, AppResources2.IdRes.tvFuelType);
    tvInputInfo = find(rootView, AppResources2.IdRes.tvInputInfo);
    tvMaxSpeed = find(rootView, AppResources2.IdRes.tvMaxSpeed);
    tvProvince = find(rootView, AppResources2.IdRes.tvProvince);
    tvReportDistance = find(rootView, AppResources2.IdRes.tvReportDistance);
    tvReportFuelCosts = find(rootView, AppResources2.IdRes.tvReportFuelCosts);
    tvReportFuelCostsHint = find(rootView, AppResources2.IdRes.tvReportFuelCostsHint);
    tvReportFuelCostsUnit = find(rootView, AppResources2.IdRes.tvReportFuelCostsUnit);
    tvReportFuelPer100km = find(rootView, AppResources2.IdRes.tvReportFuelPer100km);
    tvReportFuelTotal = find(rootView, AppResources2.IdRes.tvReportFuelTotal);
    tvReportFuelTotalHint = find(rootView, AppResources2.IdRes.tvReportFuelTotalHint);
    tvReportSpeedAvg = find(rootView, AppResources2.IdRes.tvReportSpeedAvg);
    tvReportSpeedAvgHint = find(rootView, AppResources2.IdRes.tvReportSpeedAvgHint);
    tvReportSpeedMax = find(rootView, AppResources2.IdRes.tvReportSpeedMax);
    tvSelectCar = find(rootView, AppResources2.IdRes.tvSelectCar);
    tvSpeed = find(rootView, AppResources2.IdRes.tvSpeed);
    tvSpendFuel = find(rootView, AppResources2.IdRes.tvSpendFuel);
    tvSpendFuelUnit = find(rootView, AppResources2.IdRes.tvSpendFuelUnit);
    tvStart = find(rootView, AppResources2.IdRes.tvStart);
    tvStartArrow = find(rootView, AppResources2.IdRes.tvStartArrow);
    tvViewReport = find(rootView, AppResources2.IdRes.tvViewReport);
  }

  /**
   * Returns the child as the type of the field it is assigned to. Because T is erased, a
   * mismatched view shows up as a ClassCastException at that assignment, while a missing one
   * throws the NullPointerException below with the resource's full name.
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
  public static TripAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout parameters declared on the root in the file are ignored
    // until a caller adds getRoot to its own container.
    return new TripAnalysisBinding(inflater.inflate(AppResources2.LayoutIds.tripAnalysis, null, false));
  }
}
