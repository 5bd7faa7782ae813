/*
 * Resolves the home page layout into typed fields once, so the fragment can reach its gauges,
 * menus and panels without repeated lookups. Both inflate overloads lead to bind, which runs the
 * private constructor. The constructor fetches every view by id through find and fails at once if
 * any view is absent. The three included panels are found by their include ids and handed to their
 * own binding classes, which resolve their inner views. getRoot returns the top ConstraintLayout
 * for the fragment to use as its view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DetailPanelBinding;
import app.ui.binding.InfoPanelBinding;
import app.ui.binding.ScreenDetailBinding;
import binding.BindingHelper;
import binding.BindingRoot;
import com.quamedex.cardashboard.ui.view.instrumentpanel.BottomArcView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.CenterRoundView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.CenterView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.LeftBottomPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.LeftTopPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RightArcView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RightBottomPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RightTopPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RoundTrapeziumView;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

/**
 * Views of the home page (fragment_dash_board): two clusters of eight gauges, each round a large
 * centre gauge (gauge1, gauge9) with its number (gauge3, gauge10) and the right arc that a full
 * centre gauge covers (gauge5, gauge12); the gauge type picker, the side menu, the trouble-code
 * scan line, and the included car, performance and guide panels.
 */
public final class FragmentDashBoardBinding implements BindingRoot {
    /**
     * The constructor casts the root to ConstraintLayout, so a layout with another root type fails
     * there.
     */
    @NonNull public final ConstraintLayout root;
    /**
     * The sixteen gauge fields are typed by the custom view each id must hold; a view of another
     * class fails with ClassCastException when its field is assigned.
     */
    @NonNull public final CenterView gauge1;
    @NonNull public final RoundTrapeziumView gauge2;
    @NonNull public final CenterRoundView gauge3;
    @NonNull public final BottomArcView gauge4;
    @NonNull public final RightArcView gauge5;
    @NonNull public final LeftBottomPathView gauge6;
    @NonNull public final LeftTopPathView gauge7;
    @NonNull public final RightTopPathView gauge8;
    @NonNull public final CenterView gauge9;
    @NonNull public final CenterRoundView gauge10;
    @NonNull public final RoundTrapeziumView gauge11;
    @NonNull public final RightArcView gauge12;
    @NonNull public final BottomArcView gauge13;
    @NonNull public final LeftTopPathView gauge14;
    @NonNull public final RightBottomPathView gauge15;
    @NonNull public final RightTopPathView gauge16;
    @NonNull public final RecyclerView rvSelectType;
    @NonNull public final RecyclerView rvMenu;
    @NonNull public final View viewMenuBg;
    @NonNull public final ImageView ivMenu;
    @NonNull public final ImageView ivUser;
    @NonNull public final ImageView ivSetting;
    @NonNull public final ImageView ivHome;
    @NonNull public final ImageView ivSearch;
    @NonNull public final ImageView ivSearchType;
    @NonNull public final ImageView ivSearchAnim;
    @NonNull public final TextView tvSave;
    @NonNull public final TextView tvCancel;
    @NonNull public final TextView tvMode;
    @NonNull public final TextView tvSearchContent;
    @NonNull public final TextView tvSearchPosition;
    @NonNull public final TextView tvViewSearchResult;
    @NonNull public final Group gpSelect;
    @NonNull public final Group gpNoSelect;
    /**
     * These hold the bindings of the included layouts, not plain views; each is built from the
     * view its include id resolves to.
     */
    @NonNull public final InfoPanelBinding includePerformance;
    @NonNull public final ScreenDetailBinding includeCar;
    @NonNull public final DetailPanelBinding includePointTo;

    private FragmentDashBoardBinding(@NonNull View rootView) {
        root = (ConstraintLayout) rootView;
        gauge1 = find(rootView, IdRes.gauge1);
        gauge2 = find(rootView, IdRes.gauge2);
        gauge3 = find(rootView, IdRes.gauge3);
        gauge4 = find(rootView, IdRes.gauge4);
        gauge5 = find(rootView, IdRes.gauge5);
        gauge6 = find(rootView, IdRes.gauge6);
        gauge7 = find(rootView, IdRes.gauge7);
        gauge8 = find(rootView, IdRes.gauge8);
        gauge9 = find(rootView, IdRes.gauge9);
        gauge10 = find(rootView, IdRes.gauge10);
        gauge11 = find(rootView, IdRes.gauge11);
        gauge12 = find(rootView, IdRes.gauge12);
        gauge13 = find(rootView, IdRes.gauge13);
        gauge14 = find(rootView, IdRes.gauge14);
        gauge15 = find(rootView, IdRes.gauge15);
        gauge16 = find(rootView, IdRes.gauge16);
        rvSelectType = find(rootView, IdRes.rvSelectType);
        rvMenu = find(rootView, IdRes.rvMenu);
        viewMenuBg = find(rootView, IdRes.viewMenuBg);
        ivMenu = find(rootView, IdRes.ivMenu);
        ivUser = find(rootView, IdRes.ivUser);
        ivSetting = find(rootView, IdRes.ivSetting);
        ivHome = find(rootView, IdRes.ivHome);
        ivSearch = find(rootView, IdRes.ivSearch);
        ivSearchType = find(rootView, IdRes.ivSearchType);
        ivSearchAnim = find(rootView, IdRes.ivSearchAnim);
        tvSave = find(rootView, IdRes.tvSave);
        tvCancel = find(rootView, IdRes.tvCancel);
        tvMode = find(rootView, IdRes.tvMode);
        tvSearchContent = find(rootView, IdRes.tvSearchContent);
        tvSearchPosition = find(rootView, IdRes.tvSearchPosition);
        tvViewSearchResult = find(rootView, IdRes.tvViewSearchResult);
        gpSelect = find(rootView, IdRes.gpSelect);
        gpNoSelect = find(rootView, IdRes.gpNoSelect);
        // An include tag's id becomes the id of the included layout's root, so find returns that
        // root and bind resolves the panel's own views beneath it.
        includePerformance = InfoPanelBinding.bind(find(rootView, IdRes.includePerformance));
        includeCar = ScreenDetailBinding.bind(find(rootView, IdRes.includeCar));
        includePointTo = DetailPanelBinding.bind(find(rootView, IdRes.includePointTo));
    }

    @NonNull
    public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not applied and nothing is attached;
        // the caller must add the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDashBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Passing false still lets a non-null parent supply matching layout params for the root.
        // Attaching is done by hand below, so the bound view is the layout's own root and not the
        // parent that an attaching inflate would return.
        View root = inflater.inflate(LayoutIds.fragment_dash_board, parent, false);
        // When attachToParent is true a parent must be given, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDashBoardBinding bind(@NonNull View rootView) {
        // Can also wrap a view inflated elsewhere, as long as it is this layout's root.
        return new FragmentDashBoardBinding(rootView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = BindingHelper.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName turns the numeric id into its name, so the error says which view was
            // not found.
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
