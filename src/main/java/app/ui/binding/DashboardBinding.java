/*
 * Holds typed references to the views of the dashboard layout and builds them in one of two ways.
 * inflate creates the layout through a LayoutInflater, optionally adds it to a parent, and passes
 * the new root to bind. bind looks up every required child by resource ID under a given root and
 * calls the constructor only when all of them are found. Lookups run in a fixed order, and the
 * first one that yields null stops the chain and raises a NullPointerException naming that ID. The
 * info panel entry is itself a binding, built by InfoPanelBinding.bind from the view found under
 * the info_panel ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Layer;

import com.quamedex.cardashboard.ui.view.CurveView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

/**
 * View binding for {@code layout/dashboard.xml}.
 */
public final class DashboardBinding implements BindingRoot {
    /**
     * Root of the bound hierarchy: the very view passed to bind, cast to FrameLayout there, so
     * bind requires a root of that type. getRoot and getRootLayout both return this same
     * reference.
     */
    @NonNull
    public final FrameLayout rootLayout;
    /**
     * Two buttons bound from left_btn and right_btn, the first two IDs bind checks; if left_btn is
     * absent, bind reports it before looking at anything else.
     */
    @NonNull
    public final AppCompatButton leftButton;
    @NonNull
    public final AppCompatButton rightButton;
    /**
     * Instances of the custom CurveView type from left_curve and right_curve; this class only
     * stores them and calls nothing on them.
     */
    @NonNull
    public final CurveView leftCurve;
    @NonNull
    public final CurveView rightCurve;
    /**
     * Ten image views, icon1 through icon10, each taken from the ID with the same number (icon_1
     * to icon_10) and checked in ascending order. A layout missing both icon_4 and icon_9
     * therefore fails naming icon_4.
     */
    @NonNull
    public final ImageView icon1;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final ImageView icon3;
    @NonNull
    public final ImageView icon4;
    @NonNull
    public final ImageView icon5;
    @NonNull
    public final ImageView icon6;
    @NonNull
    public final ImageView icon7;
    @NonNull
    public final ImageView icon8;
    @NonNull
    public final ImageView icon9;
    @NonNull
    public final ImageView icon10;
    /**
     * ConstraintLayout Layer helpers from layerTop, layerMiddle and layerBottom. A Layer is a
     * ConstraintHelper and so a View, which is why it is found by ID and stored like any other
     * child.
     */
    @NonNull
    public final Layer layerTop;
    @NonNull
    public final Layer layerMiddle;
    @NonNull
    public final Layer layerBottom;
    /**
     * Unlike the other fields this is a binding object, not a view. bind finds the view with ID
     * info_panel, hands it to InfoPanelBinding.bind and stores the result here, so the panel's own
     * children are reached through this object.
     */
    @NonNull
    public final InfoPanelBinding infoPanel;
    /**
     * Eight linear layouts from row_1 through row_8, looked up after the info panel and before any
     * label.
     */
    @NonNull
    public final LinearLayout row1;
    @NonNull
    public final LinearLayout row2;
    @NonNull
    public final LinearLayout row3;
    @NonNull
    public final LinearLayout row4;
    @NonNull
    public final LinearLayout row5;
    @NonNull
    public final LinearLayout row6;
    @NonNull
    public final LinearLayout row7;
    @NonNull
    public final LinearLayout row8;
    /**
     * Twenty-one text views from label_1 through label_21. They are the last lookups in bind, so a
     * layout missing only label_21 passes every other check and fails on the final one.
     */
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final TextView label3;
    @NonNull
    public final TextView label4;
    @NonNull
    public final TextView label5;
    @NonNull
    public final TextView label6;
    @NonNull
    public final TextView label7;
    @NonNull
    public final TextView label8;
    @NonNull
    public final TextView label9;
    @NonNull
    public final TextView label10;
    @NonNull
    public final TextView label11;
    @NonNull
    public final TextView label12;
    @NonNull
    public final TextView label13;
    @NonNull
    public final TextView label14;
    @NonNull
    public final TextView label15;
    @NonNull
    public final TextView label16;
    @NonNull
    public final TextView label17;
    @NonNull
    public final TextView label18;
    @NonNull
    public final TextView label19;
    @NonNull
    public final TextView label20;
    @NonNull
    public final TextView label21;

    public DashboardBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull AppCompatButton leftButton,
            @NonNull AppCompatButton rightButton,
            @NonNull CurveView leftCurve,
            @NonNull CurveView rightCurve,
            @NonNull ImageView icon1,
            @NonNull ImageView icon2,
            @NonNull ImageView icon3,
            @NonNull ImageView icon4,
            @NonNull ImageView icon5,
            @NonNull ImageView icon6,
            @NonNull ImageView icon7,
            @NonNull ImageView icon8,
            @NonNull ImageView icon9,
            @NonNull ImageView icon10,
            @NonNull Layer layerTop,
            @NonNull Layer layerMiddle,
            @NonNull Layer layerBottom,
            @NonNull InfoPanelBinding infoPanel,
            @NonNull LinearLayout row1,
            @NonNull LinearLayout row2,
            @NonNull LinearLayout row3,
            @NonNull LinearLayout row4,
            @NonNull LinearLayout row5,
            @NonNull LinearLayout row6,
            @NonNull LinearLayout row7,
            @NonNull LinearLayout row8,
            @NonNull TextView label1,
            @NonNull TextView label2,
            @NonNull TextView label3,
            @NonNull TextView label4,
            @NonNull TextView label5,
            @NonNull TextView label6,
            @NonNull TextView label7,
            @NonNull TextView label8,
            @NonNull TextView label9,
            @NonNull TextView label10,
            @NonNull TextView label11,
            @NonNull TextView label12,
            @NonNull TextView label13,
            @NonNull TextView label14,
            @NonNull TextView label15,
            @NonNull TextView label16,
            @NonNull TextView label17,
            @NonNull TextView label18,
            @NonNull TextView label19,
            @NonNull TextView label20,
            @NonNull TextView label21) {
        // Each assignment copies one argument into the like-named final field. As final fields
        // they must all be set here, exactly once, and cannot be reassigned afterwards.
        this.rootLayout = rootLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.leftCurve = leftCurve;
        this.rightCurve = rightCurve;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
        this.layerTop = layerTop;
        this.layerMiddle = layerMiddle;
        this.layerBottom = layerBottom;
        this.infoPanel = infoPanel;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.row8 = row8;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.label16 = label16;
        this.label17 = label17;
        this.label18 = label18;
        this.label19 = label19;
        this.label20 = label20;
        this.label21 = label21;
    }

    /**
     * Implements BindingRoot by returning the FrameLayout root typed as a plain View, for callers
     * that only deal with View.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRoot but typed as FrameLayout, so callers can use FrameLayout
     * methods without a cast.
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Passes a null parent and false, so the inflated layout is not added anywhere. With no
     * parent, the inflater creates no layout parameters for the root from its layout attributes,
     * so the caller must attach the root and supply parameters itself.
     */
    @NonNull
    public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the dashboard layout, optionally adds it to parent, and binds it. When
     * attachToParent is true, parent must be non-null because addView is called on it; with false,
     * parent may be null.
     */
    @NonNull
    public static DashboardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout parameters for
        // the root that suit parent's type, while the adding itself is left to the next step.
        View root = inflater.inflate(AppResources2.layout.dashboard, parent, false);
        // addView runs before bind, so a layout that fails binding is already in parent when the
        // exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        // The three-argument inflate with attach false returns the inflated root rather than
        // parent, so bind searches the new layout itself.
        return bind(root);
    }

    /**
     * Requires rootView to be the FrameLayout root of the dashboard layout. It looks up 47
     * children: 2 buttons, 2 curves, 10 icons, 3 layers, the info panel, 8 rows and 21 labels.
     * Each lookup sits inside the previous one's non-null branch, so a binding is built only when
     * all 47 are found; otherwise control falls out of the nesting to the error at the end.
     */
    @NonNull
    public static DashboardBinding bind(@NonNull View rootView) {
        // id is overwritten just before each lookup, so when a lookup yields null and control
        // leaves the nesting, id still holds that lookup's ID, which the final lines turn into the
        // error message. For example, if icon_3 is the first missing view, id is icon_3 when the
        // chain stops, and nothing after it is looked up.
        int id = AppResources2.id.left_btn;
        // Every lookup calls BindingHelper.findChildViewById with the root and one ID, and this
        // method treats a null result as a missing view.
        AppCompatButton leftButton = BindingHelper.findChildViewById(rootView, id);
        if (leftButton != null) {
            id = AppResources2.id.right_btn;
            AppCompatButton rightButton = BindingHelper.findChildViewById(rootView, id);
            if (rightButton != null) {
                id = AppResources2.id.left_curve;
                // The CurveView lookups use the same helper and null check as the framework views;
                // no extra validation is done for this custom type.
                CurveView leftCurve = BindingHelper.findChildViewById(rootView, id);
                if (leftCurve != null) {
                    id = AppResources2.id.right_curve;
                    CurveView rightCurve = BindingHelper.findChildViewById(rootView, id);
                    if (rightCurve != null) {
                        id = AppResources2.id.icon_1;
                        ImageView icon1 = BindingHelper.findChildViewById(rootView, id);
                        if (icon1 != null) {
                            id = AppResources2.id.icon_2;
                            ImageView icon2 = BindingHelper.findChildViewById(rootView, id);
                            if (icon2 != null) {
                                id = AppResources2.id.icon_3;
                                ImageView icon3 = BindingHelper.findChildViewById(rootView, id);
                                if (icon3 != null) {
                                    id = AppResources2.id.icon_4;
                                    ImageView icon4 = BindingHelper.findChildViewById(rootView, id);
                                    if (icon4 != null) {
                                        id = AppResources2.id.icon_5;
                                        ImageView icon5 = BindingHelper.findChildViewById(rootView, id);
                                        if (icon5 != null) {
                                            id = AppResources2.id.icon_6;
                                            ImageView icon6 = BindingHelper.findChildViewById(rootView, id);
                                            if (icon6 != null) {
                                                id = AppResources2.id.icon_7;
                                                ImageView icon7 = BindingHelper.findChildViewById(rootView, id);
                                                if (icon7 != null) {
                                                    id = AppResources2.id.icon_8;
                                                    ImageView icon8 = BindingHelper.findChildViewById(rootView, id);
                                                    if (icon8 != null) {
                                                        id = AppResources2.id.icon_9;
                                                        ImageView icon9 = BindingHelper.findChildViewById(rootView, id);
                                                        if (icon9 != null) {
                                                            id = AppResources2.id.icon_10;
                                                            ImageView icon10 = BindingHelper.findChildViewById(rootView, id);
                                                            if (icon10 != null) {
                                                                id = AppResources2.id.layerTop;
                                                                // The Layer lookups follow the icons. Because each
                                                                // step runs only after all earlier ones succeeded,
                                                                // reaching here means both buttons, both curves and
                                                                // all ten icons exist.
                                                                Layer layerTop = BindingHelper.findChildViewById(rootView, id);
                                                                if (layerTop != null) {
                                                                    id = AppResources2.id.layerMiddle;
                                                                    Layer layerMiddle = BindingHelper.findChildViewById(rootView, id);
                                                                    if (layerMiddle != null) {
                                                                        id = AppResources2.id.layerBottom;
                                                                        Layer layerBottom = BindingHelper.findChildViewById(rootView, id);
                                                                        if (layerBottom != null) {
                                                                            id = AppResources2.id.info_panel;
                                                                            // The info panel is fetched first as a plain View
                                                                            // because that view is not stored; only the binding
                                                                            // made from it is kept.
                                                                            View infoPanelView = BindingHelper.findChildViewById(rootView, id);
                                                                            if (infoPanelView != null) {
                                                                                // InfoPanelBinding.bind runs here, in the middle of
                                                                                // the chain and before any row or label is checked.
                                                                                // There is no try around it, so any exception it
                                                                                // throws leaves this method unchanged instead of
                                                                                // going through the missing-ID message below.
                                                                                InfoPanelBinding infoPanel = InfoPanelBinding.bind(infoPanelView);
                                                                                id = AppResources2.id.row_1;
                                                                                // Rows are checked in order from row_1 to row_8. If
                                                                                // one of them is missing, the whole bind fails even
                                                                                // though the info panel binding was already built,
                                                                                // and that binding is discarded.
                                                                                LinearLayout row1 = BindingHelper.findChildViewById(rootView, id);
                                                                                if (row1 != null) {
                                                                                    id = AppResources2.id.row_2;
                                                                                    LinearLayout row2 = BindingHelper.findChildViewById(rootView, id);
                                                                                    if (row2 != null) {
                                                                                        id = AppResources2.id.row_3;
                                                                                        LinearLayout row3 = BindingHelper.findChildViewById(rootView, id);
                                                                                        if (row3 != null) {
                                                                                            id = AppResources2.id.row_4;
                                                                                            LinearLayout row4 = BindingHelper.findChildViewById(rootView, id);
                                                                                            if (row4 != null) {
                                                                                                id = AppResources2.id.row_5;
                                                                                                LinearLayout row5 = BindingHelper.findChildViewById(rootView, id);
                                                                                                if (row5 != null) {
                                                                                                    id = AppResources2.id.row_6;
                                                                                                    LinearLayout row6 = BindingHelper.findChildViewById(rootView, id);
                                                                                                    if (row6 != null) {
                                                                                                        id = AppResources2.id.row_7;
                                                                                                        LinearLayout row7 = BindingHelper.findChildViewById(rootView, id);
                                                                                                        if (row7 != null) {
                                                                                                            id = AppResources2.id.row_8;
                                                                                                            LinearLayout row8 = BindingHelper.findChildViewById(rootView, id);
                                                                                                            if (row8 != null) {
                                                                                                                id = AppResources2.id.label_1;
                                                                                                                // Label lookups begin here. From this point to
                                                                                                                // label_21, each step only adds one TextView to the
                                                                                                                // chain.
                                                                                                                TextView label1 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                if (label1 != null) {
                                                                                                                    id = AppResources2.id.label_2;
                                                                                                                    TextView label2 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                    if (label2 != null) {
                                                                                                                        id = AppResources2.id.label_3;
                                                                                                                        TextView label3 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                        if (label3 != null) {
                                                                                                                            id = AppResources2.id.label_4;
                                                                                                                            TextView label4 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                            if (label4 != null) {
                                                                                                                                id = AppResources2.id.label_5;
                                                                                                                                TextView label5 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                if (label5 != null) {
                                                                                                                                    id = AppResources2.id.label_6;
                                                                                                                                    TextView label6 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                    if (label6 != null) {
                                                                                                                                        id = AppResources2.id.label_7;
                                                                                                                                        TextView label7 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                        if (label7 != null) {
                                                                                                                                            id = AppResources2.id.label_8;
                                                                                                                                            TextView label8 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                            if (label8 != null) {
                                                                                                                                                id = AppResources2.id.label_9;
                                                                                                                                                // Example trace: in a layout with every view except
                                                                                                                                                // label_9, the 26 lookups before the labels and
                                                                                                                                                // label_1 to label_8 succeed. That is 34 successes,
                                                                                                                                                // so the 35th lookup stops the chain with id set to
                                                                                                                                                // label_9. label_10 to label_21 are never looked up,
                                                                                                                                                // and the exception names label_9.
                                                                                                                                                TextView label9 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                if (label9 != null) {
                                                                                                                                                    id = AppResources2.id.label_10;
                                                                                                                                                    TextView label10 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                    if (label10 != null) {
                                                                                                                                                        id = AppResources2.id.label_11;
                                                                                                                                                        TextView label11 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                        if (label11 != null) {
                                                                                                                                                            id = AppResources2.id.label_12;
                                                                                                                                                            TextView label12 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                            if (label12 != null) {
                                                                                                                                                                id = AppResources2.id.label_13;
                                                                                                                                                                TextView label13 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                if (label13 != null) {
                                                                                                                                                                    id = AppResources2.id.label_14;
                                                                                                                                                                    TextView label14 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                    if (label14 != null) {
                                                                                                                                                                        id = AppResources2.id.label_15;
                                                                                                                                                                        TextView label15 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                        if (label15 != null) {
                                                                                                                                                                            id = AppResources2.id.label_16;
                                                                                                                                                                            TextView label16 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                            if (label16 != null) {
                                                                                                                                                                                id = AppResources2.id.label_17;
                                                                                                                                                                                TextView label17 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                                if (label17 != null) {
                                                                                                                                                                                    id = AppResources2.id.label_18;
                                                                                                                                                                                    TextView label18 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                                    if (label18 != null) {
                                                                                                                                                                                        id = AppResources2.id.label_19;
                                                                                                                                                                                        TextView label19 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                                        if (label19 != null) {
                                                                                                                                                                                            id = AppResources2.id.label_20;
                                                                                                                                                                                            TextView label20 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                                            if (label20 != null) {
                                                                                                                                                                                                id = AppResources2.id.label_21;
                                                                                                                                                                                                // The final lookup. Its non-null branch is the only
                                                                                                                                                                                                // place in bind that returns normally.
                                                                                                                                                                                                TextView label21 = BindingHelper.findChildViewById(rootView, id);
                                                                                                                                                                                                if (label21 != null) {
                                                                                                                                                                                                    // The cast to FrameLayout happens only after all 47
                                                                                                                                                                                                    // lookups succeed. A root of another type therefore
                                                                                                                                                                                                    // passes every lookup and then fails here with a
                                                                                                                                                                                                    // ClassCastException rather than the missing-view
                                                                                                                                                                                                    // message. Arguments are passed in constructor
                                                                                                                                                                                                    // order, with the root first.
                                                                                                                                                                                                    return new DashboardBinding((FrameLayout) rootView, leftButton, rightButton, leftCurve, rightCurve, icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, icon10, layerTop, layerMiddle, layerBottom, infoPanel, row1, row2, row3, row4, row5, row6, row7, row8, label1, label2, label3, label4, label5, label6, label7, label8, label9, label10, label11, label12, label13, label14, label15, label16, label17, label18, label19, label20, label21);
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName uses the root view's Resources
        // to turn the integer in id into a readable name of the form package:type/entry, so the
        // message names the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown rather than a value returned, so callers never receive a partly
        // filled binding. The message is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
