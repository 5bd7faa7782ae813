/*
 * Binds the performance panel's views into final public fields, either from a freshly inflated
 * info_panel layout or from an existing root through bind. Both inflate overloads end in bind,
 * which only calls the private constructor. The constructor resolves each field through find in
 * declaration order, and the first missing id ends construction with a NullPointerException naming
 * the resource. The three Layer helpers sit alongside each card's value text, no-result image,
 * text container and mode indicator.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

/**
 * Views of the info_panel layout: the best acceleration, best braking and top speed cards of the
 * performance test, each with its value, its "no result yet" image and its mode indicator.
 */
public final class InfoPanelBinding implements BindingRoot {
    /**
     * Root of the panel; the constructor's cast fails with a ClassCastException if the layout's
     * top element is not a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Layer layerBestAccelerate;
    @NonNull
    public final Layer layerBestBreak;
    @NonNull
    public final Layer layerMaxSpeed;
    @NonNull
    public final TextView bestAccelerateValue;
    @NonNull
    public final TextView bestBrakeValue;
    @NonNull
    public final TextView maxSpeedValue;
    @NonNull
    public final ImageView ivNoBestAccelerate;
    @NonNull
    public final ImageView ivNoBestBreak;
    @NonNull
    public final ImageView ivNoMaxSpeed;
    @NonNull
    public final LinearLayout llTvBestAccelerate;
    @NonNull
    public final LinearLayout llTvBestBreak;
    @NonNull
    public final LinearLayout llTvMaxSpeed;
    /**
     * The mode indicators are bound as plain View, so any view type in the layout passes the cast.
     */
    @NonNull
    public final View modeAccelerateIndicator;
    @NonNull
    public final View modeBreakIndicator;
    @NonNull
    public final View modeMaxSpeedIndicator;

    private InfoPanelBinding(@NonNull View rootView) {
        root = (ConstraintLayout) rootView;
        layerBestAccelerate = find(rootView, IdRes.layer_best_accelerate);
        layerBestBreak = find(rootView, IdRes.layer_best_break);
        layerMaxSpeed = find(rootView, IdRes.layer_max_speed);
        bestAccelerateValue = find(rootView, IdRes.best_accelerate_value);
        bestBrakeValue = find(rootView, IdRes.best_brake_value);
        maxSpeedValue = find(rootView, IdRes.max_speed_value);
        ivNoBestAccelerate = find(rootView, IdRes.iv_no_best_accelerate);
        ivNoBestBreak = find(rootView, IdRes.iv_no_best_break);
        ivNoMaxSpeed = find(rootView, IdRes.iv_no_max_speed);
        llTvBestAccelerate = find(rootView, IdRes.ll_tv_best_accelerate);
        llTvBestBreak = find(rootView, IdRes.ll_tv_best_break);
        llTvMaxSpeed = find(rootView, IdRes.ll_tv_max_speed);
        modeAccelerateIndicator = find(rootView, IdRes.mode_accelerate_indicator);
        modeBreakIndicator = find(rootView, IdRes.mode_break_indicator);
        modeMaxSpeedIndicator = find(rootView, IdRes.mode_max_speed_indicator);
    }

    @NonNull
    public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the layout parameters declared on the root
        // in the file are not applied until a caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflated with attachToParent false, so parent only supplies layout parameters; when
        // attachToParent is true the view is added here, and parent must then be non-null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(LayoutIds.info_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoPanelBinding bind(@NonNull View rootView) {
        return new InfoPanelBinding(rootView);
    }

    /**
     * Returns the child cast to the type of the field it is assigned to; erasure moves that cast
     * to the assignment, so a wrong view type throws a ClassCastException there.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = BindingHelper.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
