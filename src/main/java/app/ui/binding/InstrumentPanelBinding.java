/*
 * Holds typed references to the views of the instrument_panel layout that carry ids, built either
 * by inflating that layout or by looking the views up under a root view that already exists. Both
 * inflate overloads end in bind. bind walks a fixed list of ids in order, stops at the first one
 * it cannot find, and throws a NullPointerException that names that id's resource name. When every
 * lookup succeeds, bind passes the found views to the constructor, together with binding objects
 * built for the three included sub-layouts. The constructor's final fields then never change, and
 * callers reach the whole tree through getRoot and single views through the public fields.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quamedex.cardashboard.ui.view.GradientTextView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.BottomArcView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.CenterRoundView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.CenterView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.CustomFrameLayout;
import com.quamedex.cardashboard.ui.view.instrumentpanel.LeftBottomPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.LeftTopPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RightArcView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RightBottomPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RightTopPathView;
import com.quamedex.cardashboard.ui.view.instrumentpanel.RoundTrapeziumView;

import g4.R;

/**
 * Implements ViewBinding, so code written against that interface can reach the inflated tree
 * through getRoot without knowing this layout. All fields are final and set once in the
 * constructor, so an instance keeps pointing at the same view objects for its whole life.
 */
@SuppressWarnings("ALL")
public final class InstrumentPanelBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind gets it by casting the rootView it was given, so that
     * view must be a ConstraintLayout or binding fails.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * ConstraintLayout Group: setting its visibility applies to every view it references, so one
     * call shows or hides that whole set of views.
     */
    @NonNull
    public final Group groupLeft;

    /**
     * Looked up right after groupLeft, so if both are missing the error names group_left, not this
     * one.
     */
    @NonNull
    public final Group groupRight;

    /**
     * First of twelve ImageView fields, filled from icon_one through icon_twelve in that order.
     * bind checks them in sequence, so if icon_three and icon_nine are both absent, the exception
     * names icon_three, the lower-numbered one.
     */
    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ImageView iconSix;

    @NonNull
    public final ImageView iconSeven;

    @NonNull
    public final ImageView iconEight;

    @NonNull
    public final ImageView iconNine;

    @NonNull
    public final ImageView iconTen;

    @NonNull
    public final ImageView iconEleven;

    @NonNull
    public final ImageView iconTwelve;

    /**
     * The shape views from here through rightTopPath form one set. Each is found by its own id and
     * stored with its own custom view type, so a view in the layout with the right id but a
     * different class fails at the assignment, not at a later use.
     */
    @NonNull
    public final RoundTrapeziumView roundTrapezium;

    /**
     * Holds a binding object, not a View. bind finds the include's root under R.id.stats_include
     * and passes it to StatusPanelBinding.bind, so the include's inner views are reached through
     * this object and not through fields of this class.
     */
    @NonNull
    public final StatusPanelBinding statsInclude;

    /**
     * Same pattern as statsInclude: the view under R.id.temp_include is wrapped by
     * ScreenDetailBinding as soon as it is found.
     */
    @NonNull
    public final ScreenDetailBinding tempInclude;

    @NonNull
    public final BottomArcView bottomArc;

    @NonNull
    public final CenterRoundView centerRound;

    @NonNull
    public final CenterView centerView;

    @NonNull
    public final CustomFrameLayout customFrame;

    /**
     * Two LinearLayout containers, looked up between customFrame and leftBottomPath.
     */
    @NonNull
    public final LinearLayout leftPanel;

    @NonNull
    public final LinearLayout rightPanel;

    @NonNull
    public final LeftBottomPathView leftBottomPath;

    @NonNull
    public final LeftTopPathView leftTopPath;

    @NonNull
    public final RightArcView rightArc;

    @NonNull
    public final RightTopPathView rightTopPath;

    /**
     * Third included layout, wrapped by DetailPanelBinding. It is built in the middle of the
     * lookup sequence, after right_top_path and before round_trapezium2.
     */
    @NonNull
    public final DetailPanelBinding fuelInclude;

    /**
     * Start of a second set of shape views whose types repeat those of the first set. Each has its
     * own id ending in 2, except rightBottomPath. Where the first set holds a LeftBottomPathView,
     * this set holds a RightBottomPathView, and the second set has no LinearLayout panels.
     */
    @NonNull
    public final RoundTrapeziumView roundTrapezium2;

    @NonNull
    public final BottomArcView bottomArc2;

    @NonNull
    public final CenterRoundView centerRound2;

    @NonNull
    public final CenterView centerView2;

    @NonNull
    public final CustomFrameLayout customFrame2;

    @NonNull
    public final LeftTopPathView leftTopPath2;

    @NonNull
    public final RightArcView rightArc2;

    @NonNull
    public final RightBottomPathView rightBottomPath;

    @NonNull
    public final RightTopPathView rightTopPath2;

    /**
     * The two RecyclerViews are only looked up here. No adapter or layout manager is set on them
     * in this class, so a caller must attach both before either list can show items.
     */
    @NonNull
    public final RecyclerView recyclerOne;

    @NonNull
    public final RecyclerView recyclerTwo;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final GradientTextView gradientText;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    /**
     * Filled from the view with id R.id.text_four: in bind it is the local textFour, passed into
     * the appTextOne parameter. Search by that id when tracing this view back to the layout.
     */
    @NonNull
    public final AppCompatTextView appTextOne;

    /**
     * Held as plain View, so only View methods such as setVisibility are available without a cast.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    /**
     * Stores each argument in the field of the same name and does no lookups or checks of its own.
     * A caller that builds an instance directly instead of through bind must pass the right views
     * itself. Parameters follow the field order, with root first.
     */
    public InstrumentPanelBinding(@NonNull ConstraintLayout root, @NonNull Group groupLeft, @NonNull Group groupRight,
                                  @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
                                  @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull ImageView iconSix,
                                  @NonNull ImageView iconSeven, @NonNull ImageView iconEight,
                                  @NonNull ImageView iconNine, @NonNull ImageView iconTen,
                                  @NonNull ImageView iconEleven, @NonNull ImageView iconTwelve,
                                  @NonNull RoundTrapeziumView roundTrapezium, @NonNull StatusPanelBinding statsInclude,
                                  @NonNull ScreenDetailBinding tempInclude, @NonNull BottomArcView bottomArc,
                                  @NonNull CenterRoundView centerRound, @NonNull CenterView centerView,
                                  @NonNull CustomFrameLayout customFrame, @NonNull LinearLayout leftPanel,
                                  @NonNull LinearLayout rightPanel, @NonNull LeftBottomPathView leftBottomPath,
                                  @NonNull LeftTopPathView leftTopPath, @NonNull RightArcView rightArc,
                                  @NonNull RightTopPathView rightTopPath, @NonNull DetailPanelBinding fuelInclude,
                                  @NonNull RoundTrapeziumView roundTrapezium2, @NonNull BottomArcView bottomArc2,
                                  @NonNull CenterRoundView centerRound2, @NonNull CenterView centerView2,
                                  @NonNull CustomFrameLayout customFrame2, @NonNull LeftTopPathView leftTopPath2,
                                  @NonNull RightArcView rightArc2, @NonNull RightBottomPathView rightBottomPath,
                                  @NonNull RightTopPathView rightTopPath2, @NonNull RecyclerView recyclerOne,
                                  @NonNull RecyclerView recyclerTwo, @NonNull TextView textOne,
                                  @NonNull GradientTextView gradientText, @NonNull TextView textTwo,
                                  @NonNull TextView textThree, @NonNull AppCompatTextView appTextOne,
                                  @NonNull View dividerOne, @NonNull View dividerTwo) {
        this.root = root;
        this.groupLeft = groupLeft;
        this.groupRight = groupRight;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.iconEleven = iconEleven;
        this.iconTwelve = iconTwelve;
        this.roundTrapezium = roundTrapezium;
        this.statsInclude = statsInclude;
        this.tempInclude = tempInclude;
        this.bottomArc = bottomArc;
        this.centerRound = centerRound;
        this.centerView = centerView;
        this.customFrame = customFrame;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftBottomPath = leftBottomPath;
        this.leftTopPath = leftTopPath;
        this.rightArc = rightArc;
        this.rightTopPath = rightTopPath;
        this.fuelInclude = fuelInclude;
        this.roundTrapezium2 = roundTrapezium2;
        this.bottomArc2 = bottomArc2;
        this.centerRound2 = centerRound2;
        this.centerView2 = centerView2;
        this.customFrame2 = customFrame2;
        this.leftTopPath2 = leftTopPath2;
        this.rightArc2 = rightArc2;
        this.rightBottomPath = rightBottomPath;
        this.rightTopPath2 = rightTopPath2;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.textOne = textOne;
        this.gradientText = gradientText;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.appTextOne = appTextOne;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
    }

    /**
     * Returns the stored ConstraintLayout, the same object bind received as rootView. Attaching or
     * removing this view moves the whole panel, includes and all.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Delegates with no parent and no attach. Without a parent, the inflater builds no layout
     * params from the root's layout_ attributes, and the caller must add the returned root to a
     * hierarchy itself.
     */
    @NonNull
    public static InstrumentPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and then adds the view by hand when attachToParent
     * is true. Passing parent still lets the inflater create layout params from the root's layout_
     * attributes. If attachToParent is true, parent must not be null, because parent.addView is
     * then called on it.
     */
    @NonNull
    public static InstrumentPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        @NonNull
        View root = inflater.inflate(R.layout.instrument_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if an id is missing the exception is thrown with the
        // inflated view already inside parent.
        return bind(root);
    }

    /**
     * Searches beneath rootView for each required id with ViewBindings.findChildViewById, one id
     * at a time in a fixed order. Before each search it records the current id in id, so the
     * failure path after the labelled block knows which view was absent.
     */
    @NonNull
    public static InstrumentPanelBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its last value survives a break and reaches
        // getResourceName below.
        int id;
        // Every lookup leaves this block as soon as a required view is missing.
        missingId:
        {
            // Example: if group_left is found but group_right is not, id still holds
            // R.id.group_right at the break, and the exception message ends with that id's
            // resource name. Later ids are never searched.
            id = R.id.group_left;
            Group groupLeft = ViewBindings.findChildViewById(rootView, id);
            if (groupLeft == null) {
                break missingId;
            }

            id = R.id.group_right;
            Group groupRight = ViewBindings.findChildViewById(rootView, id);
            if (groupRight == null) {
                break missingId;
            }

            id = R.id.icon_one;
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.icon_two;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.icon_three;
            ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            id = R.id.icon_four;
            ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }

            id = R.id.icon_five;
            ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
            if (iconFive == null) {
                break missingId;
            }

            id = R.id.icon_six;
            ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
            if (iconSix == null) {
                break missingId;
            }

            id = R.id.icon_seven;
            ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
            if (iconSeven == null) {
                break missingId;
            }

            id = R.id.icon_eight;
            ImageView iconEight = ViewBindings.findChildViewById(rootView, id);
            if (iconEight == null) {
                break missingId;
            }

            id = R.id.icon_nine;
            ImageView iconNine = ViewBindings.findChildViewById(rootView, id);
            if (iconNine == null) {
                break missingId;
            }

            id = R.id.icon_ten;
            ImageView iconTen = ViewBindings.findChildViewById(rootView, id);
            if (iconTen == null) {
                break missingId;
            }

            id = R.id.icon_eleven;
            ImageView iconEleven = ViewBindings.findChildViewById(rootView, id);
            if (iconEleven == null) {
                break missingId;
            }

            id = R.id.icon_twelve;
            ImageView iconTwelve = ViewBindings.findChildViewById(rootView, id);
            if (iconTwelve == null) {
                break missingId;
            }

            id = R.id.round_trapezium;
            RoundTrapeziumView roundTrapezium = ViewBindings.findChildViewById(rootView, id);
            if (roundTrapezium == null) {
                break missingId;
            }

            id = R.id.stats_include;
            View statsInclude = ViewBindings.findChildViewById(rootView, id);
            if (statsInclude == null) {
                break missingId;
            }
            // The include's root is found like any other view and then wrapped at once by its own
            // binding's bind, before the next id is searched. Anything that binding's bind does
            // therefore happens before the rest of this sequence runs.
            StatusPanelBinding statsInclude_ = StatusPanelBinding.bind(statsInclude);

            id = R.id.temp_include;
            View tempInclude = ViewBindings.findChildViewById(rootView, id);
            if (tempInclude == null) {
                break missingId;
            }
            ScreenDetailBinding tempInclude_ = ScreenDetailBinding.bind(tempInclude);

            id = R.id.bottom_arc;
            BottomArcView bottomArc = ViewBindings.findChildViewById(rootView, id);
            if (bottomArc == null) {
                break missingId;
            }

            id = R.id.center_round;
            CenterRoundView centerRound = ViewBindings.findChildViewById(rootView, id);
            if (centerRound == null) {
                break missingId;
            }

            id = R.id.center_view;
            CenterView centerView = ViewBindings.findChildViewById(rootView, id);
            if (centerView == null) {
                break missingId;
            }

            id = R.id.custom_frame;
            CustomFrameLayout customFrame = ViewBindings.findChildViewById(rootView, id);
            if (customFrame == null) {
                break missingId;
            }

            id = R.id.left_panel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.right_panel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = R.id.left_bottom_path;
            LeftBottomPathView leftBottomPath = ViewBindings.findChildViewById(rootView, id);
            if (leftBottomPath == null) {
                break missingId;
            }

            id = R.id.left_top_path;
            LeftTopPathView leftTopPath = ViewBindings.findChildViewById(rootView, id);
            if (leftTopPath == null) {
                break missingId;
            }

            id = R.id.right_arc;
            RightArcView rightArc = ViewBindings.findChildViewById(rootView, id);
            if (rightArc == null) {
                break missingId;
            }

            id = R.id.right_top_path;
            RightTopPathView rightTopPath = ViewBindings.findChildViewById(rootView, id);
            if (rightTopPath == null) {
                break missingId;
            }

            id = R.id.fuel_include;
            View fuelInclude = ViewBindings.findChildViewById(rootView, id);
            if (fuelInclude == null) {
                break missingId;
            }
            // Built from the found include root in the same way as statsInclude_ and tempInclude_,
            // before round_trapezium2 is searched.
            DetailPanelBinding fuelInclude_ = DetailPanelBinding.bind(fuelInclude);

            id = R.id.round_trapezium2;
            RoundTrapeziumView roundTrapezium2 = ViewBindings.findChildViewById(rootView, id);
            if (roundTrapezium2 == null) {
                break missingId;
            }

            id = R.id.bottom_arc2;
            BottomArcView bottomArc2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomArc2 == null) {
                break missingId;
            }

            id = R.id.center_round2;
            CenterRoundView centerRound2 = ViewBindings.findChildViewById(rootView, id);
            if (centerRound2 == null) {
                break missingId;
            }

            id = R.id.center_view2;
            CenterView centerView2 = ViewBindings.findChildViewById(rootView, id);
            if (centerView2 == null) {
                break missingId;
            }

            id = R.id.custom_frame2;
            CustomFrameLayout customFrame2 = ViewBindings.findChildViewById(rootView, id);
            if (customFrame2 == null) {
                break missingId;
            }

            id = R.id.left_top_path2;
            LeftTopPathView leftTopPath2 = ViewBindings.findChildViewById(rootView, id);
            if (leftTopPath2 == null) {
                break missingId;
            }

            id = R.id.right_arc2;
            RightArcView rightArc2 = ViewBindings.findChildViewById(rootView, id);
            if (rightArc2 == null) {
                break missingId;
            }

            id = R.id.right_bottom_path;
            RightBottomPathView rightBottomPath = ViewBindings.findChildViewById(rootView, id);
            if (rightBottomPath == null) {
                break missingId;
            }

            id = R.id.right_top_path2;
            RightTopPathView rightTopPath2 = ViewBindings.findChildViewById(rootView, id);
            if (rightTopPath2 == null) {
                break missingId;
            }

            // The remaining lookups cover the lists, the text views and the dividers, in the same
            // order as the constructor's last parameters.
            id = R.id.recycler_one;
            RecyclerView recyclerOne = ViewBindings.findChildViewById(rootView, id);
            if (recyclerOne == null) {
                break missingId;
            }

            id = R.id.recycler_two;
            RecyclerView recyclerTwo = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTwo == null) {
                break missingId;
            }

            id = R.id.text_one;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.gradient_text;
            GradientTextView gradientText = ViewBindings.findChildViewById(rootView, id);
            if (gradientText == null) {
                break missingId;
            }

            id = R.id.text_two;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = R.id.text_three;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = R.id.text_four;
            // The local is named textFour after its id and becomes the appTextOne field through
            // the constructor call below.
            AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = R.id.divider_one;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = R.id.divider_two;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            // Reached only when all 46 lookups found a view. rootView is cast only here, so a root
            // of another type throws ClassCastException after every search succeeded, not the
            // missing-view error. The include locals are passed as their binding objects, in the
            // constructor's parameter order.
            return new InstrumentPanelBinding((ConstraintLayout) rootView, groupLeft, groupRight, iconOne, iconTwo, iconThree,
                    iconFour, iconFive, iconSix, iconSeven, iconEight, iconNine, iconTen, iconEleven, iconTwelve, roundTrapezium,
                    statsInclude_, tempInclude_, bottomArc, centerRound, centerView, customFrame, leftPanel, rightPanel,
                    leftBottomPath, leftTopPath, rightArc, rightTopPath, fuelInclude_, roundTrapezium2, bottomArc2,
                    centerRound2, centerView2, customFrame2, leftTopPath2, rightArc2, rightBottomPath, rightTopPath2, recyclerOne,
                    recyclerTwo, textOne, gradientText, textTwo, textThree, textFour, dividerOne, dividerTwo);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, of the form package:id/entry, so the message shows which id the layout
        // lacks rather than a raw number.
        @NonNull
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
