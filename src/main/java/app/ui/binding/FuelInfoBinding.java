/*
 * Inflates the car info form without a parent and binds its buttons, row containers and value
 * texts into final public fields through the private constructor. inflate is the only entry point;
 * each lookup goes through find in field order, and the first missing id aborts with a
 * NullPointerException naming that resource, so any binding that is returned has every view set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

/**
 * Binding for the trip's car info form: province, fuel type and tank capacity rows with their
 * values, and the restore, close and confirm buttons.
 */
public final class FuelInfoBinding implements BindingRoot {
  @NonNull
  public final LinearLayout root;
  @NonNull
  public final TextView restoreButton;
  @NonNull
  public final TextView closeButton;
  @NonNull
  public final TextView confirmButton;
  @NonNull
  public final LinearLayout provinceLayout;
  @NonNull
  public final LinearLayout fuelTypeLayout;
  @NonNull
  public final LinearLayout fuelCapacityLayout;
  @NonNull
  public final TextView provinceText;
  @NonNull
  public final TextView fuelTypeText;
  @NonNull
  public final TextView fuelCapacityText;

  private FuelInfoBinding(@NonNull View rootView) {
    // The layout's top element must be a LinearLayout, or this cast throws a ClassCastException
    // before any child is looked up.
    root = (LinearLayout) rootView;
    restoreButton = find(rootView, AppResources2.IdRes.restoreButton);
    closeButton = find(rootView, AppResources2.IdRes.closeButton);
    confirmButton = find(rootView, AppResources2.IdRes.confirmButton);
    provinceLayout = find(rootView, AppResources2.IdRes.provinceLayout);
    fuelTypeLayout = find(rootView, AppResources2.IdRes.fuelTypeLayout);
    fuelCapacityLayout = find(rootView, AppResources2.IdRes.fuelCapacityLayout);
    provinceText = find(rootView, AppResources2.IdRes.provinceText);
    fuelTypeText = find(rootView, AppResources2.IdRes.fuelTypeText);
    fuelCapacityText = find(rootView, AppResources2.IdRes.fuelCapacityText);
  }

  /**
   * Generic lookup shared by all the fields; the returned view is cast to the field's type at the
   * assignment, so a mismatched view type fails there with a ClassCastException.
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
  public static FuelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return new FuelInfoBinding(inflater.inflate(AppResources2.LayoutIds.fuelInfo, null, false));
  }
}
