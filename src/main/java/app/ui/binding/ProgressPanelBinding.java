/*
 * Holds typed references to the progress_panel layout: a root FrameLayout plus 27 required
 * children, namely four Groups, eight images, two LinearLayouts, a ContentLoadingProgressBar and
 * twelve text views. inflate inflates the layout without attaching it, adds it to the parent when
 * asked, and hands the root to bind. bind looks up each child in a fixed order and stops at the
 * first one missing, throwing a NullPointerException that names that child's resource ID. When all
 * 27 are found, it passes them with the root cast to FrameLayout to the constructor, which only
 * stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2.IdRes;
import resources.AppResources2.LayoutIds;

public final class ProgressPanelBinding implements BindingRoot {
    /**
     * bind casts the inflated root to this type, so the layout's top element must be a FrameLayout
     * or bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout root;
    /**
     * The four groups are the first children looked up, so a layout missing any of them fails
     * before any image or text is checked.
     */
    @NonNull
    public final Group groupOne;
    @NonNull
    public final Group groupTwo;
    @NonNull
    public final Group groupThree;
    @NonNull
    public final Group groupFour;
    /**
     * The seven plain images are looked up in order after the groups. The eighth image is declared
     * with the narrower AppCompatImageView type.
     */
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;
    @NonNull
    public final ImageView imageFive;
    @NonNull
    public final ImageView imageSix;
    @NonNull
    public final ImageView imageSeven;
    /**
     * This is the only image field typed as AppCompatImageView, so its lookup result is assigned
     * to that type rather than to ImageView.
     */
    @NonNull
    public final AppCompatImageView imageEight;
    /**
     * The two linear layouts are checked after all eight images and before the progress bar.
     */
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final LinearLayout layoutTwo;
    /**
     * The single progress bar is looked up as the fifteenth child, between the layouts and the
     * text views.
     */
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    /**
     * The twelve text views are looked up last, from text_one to text_twelve, so a missing text
     * view is reported only when every group, image, layout and the progress bar are present.
     */
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;
    @NonNull
    public final TextView textFive;
    @NonNull
    public final TextView textSix;
    @NonNull
    public final TextView textSeven;
    @NonNull
    public final TextView textEight;
    @NonNull
    public final TextView textNine;
    @NonNull
    public final TextView textTen;
    @NonNull
    public final TextView textEleven;
    @NonNull
    public final TextView textTwelve;

    /**
     * Inflates with no parent, so the root gets no parent layout parameters and is not attached
     * anywhere.
     */
    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly. When attachToParent is true, attaching is done by
        // addView, which throws if the parent is null.
        View root = inflater.inflate(LayoutIds.progress_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressPanelBinding bind(@NonNull View rootView) {
        // id is overwritten just before each lookup. When the chain breaks, it still holds the ID
        // that failed, and the code after the nesting turns that ID into the error message.
        int id = IdRes.group_one;
        Group groupOne = BindingHelper.findChild(rootView, id);
        // Each successful lookup opens one more nested level, giving 27 levels in total.
        // Construction happens only at the innermost level, so every child must be non-null.
        if (groupOne != null) {
            id = IdRes.group_two;
            Group groupTwo = BindingHelper.findChild(rootView, id);
            if (groupTwo != null) {
                id = IdRes.group_three;
                Group groupThree = BindingHelper.findChild(rootView, id);
                if (groupThree != null) {
                    id = IdRes.group_four;
                    Group groupFour = BindingHelper.findChild(rootView, id);
                    if (groupFour != null) {
                        // After the four groups pass, the images are checked from image_one to
                        // image_seven. If image_five is absent, for instance, lookup stops there
                        // and the error names image_five.
                        id = IdRes.image_one;
                        ImageView imageOne = BindingHelper.findChild(rootView, id);
                        if (imageOne != null) {
                            id = IdRes.image_two;
                            ImageView imageTwo = BindingHelper.findChild(rootView, id);
                            if (imageTwo != null) {
                                id = IdRes.image_three;
                                ImageView imageThree = BindingHelper.findChild(rootView, id);
                                if (imageThree != null) {
                                    id = IdRes.image_four;
                                    ImageView imageFour = BindingHelper.findChild(rootView, id);
                                    if (imageFour != null) {
                                        id = IdRes.image_five;
                                        ImageView imageFive = BindingHelper.findChild(rootView, id);
                                        if (imageFive != null) {
                                            id = IdRes.image_six;
                                            ImageView imageSix = BindingHelper.findChild(rootView, id);
                                            if (imageSix != null) {
                                                id = IdRes.image_seven;
                                                ImageView imageSeven = BindingHelper.findChild(rootView, id);
                                                if (imageSeven != null) {
                                                    // The eighth image is assigned to an
                                                    // AppCompatImageView local, matching the field and
                                                    // constructor parameter types.
                                                    id = IdRes.image_eight;
                                                    AppCompatImageView imageEight = BindingHelper.findChild(rootView, id);
                                                    if (imageEight != null) {
                                                        // The layouts come next, and then the progress bar.
                                                        // A missing layout_two is reported even if later
                                                        // text views are also missing, because lookup stops
                                                        // at the first gap.
                                                        id = IdRes.layout_one;
                                                        LinearLayout layoutOne = BindingHelper.findChild(rootView, id);
                                                        if (layoutOne != null) {
                                                            id = IdRes.layout_two;
                                                            LinearLayout layoutTwo = BindingHelper.findChild(rootView, id);
                                                            if (layoutTwo != null) {
                                                                // The progress bar is the fifteenth of the 27
                                                                // lookups. If it is absent, the error names
                                                                // progress_bar and no text view is examined.
                                                                id = IdRes.progress_bar;
                                                                ContentLoadingProgressBar progressBar = BindingHelper.findChild(rootView, id);
                                                                if (progressBar != null) {
                                                                    // Twelve text lookups follow in numeric order, so
                                                                    // the error can name any of text_one through
                                                                    // text_twelve depending on the first one absent.
                                                                    id = IdRes.text_one;
                                                                    TextView textOne = BindingHelper.findChild(rootView, id);
                                                                    if (textOne != null) {
                                                                        id = IdRes.text_two;
                                                                        TextView textTwo = BindingHelper.findChild(rootView, id);
                                                                        if (textTwo != null) {
                                                                            id = IdRes.text_three;
                                                                            TextView textThree = BindingHelper.findChild(rootView, id);
                                                                            if (textThree != null) {
                                                                                id = IdRes.text_four;
                                                                                TextView textFour = BindingHelper.findChild(rootView, id);
                                                                                if (textFour != null) {
                                                                                    id = IdRes.text_five;
                                                                                    TextView textFive = BindingHelper.findChild(rootView, id);
                                                                                    if (textFive != null) {
                                                                                        id = IdRes.text_six;
                                                                                        TextView textSix = BindingHelper.findChild(rootView, id);
                                                                                        if (textSix != null) {
                                                                                            id = IdRes.text_seven;
                                                                                            TextView textSeven = BindingHelper.findChild(rootView, id);
                                                                                            if (textSeven != null) {
                                                                                                id = IdRes.text_eight;
                                                                                                TextView textEight = BindingHelper.findChild(rootView, id);
                                                                                                if (textEight != null) {
                                                                                                    id = IdRes.text_nine;
                                                                                                    TextView textNine = BindingHelper.findChild(rootView, id);
                                                                                                    if (textNine != null) {
                                                                                                        id = IdRes.text_ten;
                                                                                                        TextView textTen = BindingHelper.findChild(rootView, id);
                                                                                                        if (textTen != null) {
                                                                                                            id = IdRes.text_eleven;
                                                                                                            TextView textEleven = BindingHelper.findChild(rootView, id);
                                                                                                            if (textEleven != null) {
                                                                                                                // This is the final lookup. Only after it succeeds
                                                                                                                // have all 27 children been found.
                                                                                                                id = IdRes.text_twelve;
                                                                                                                TextView textTwelve = BindingHelper.findChild(rootView, id);
                                                                                                                if (textTwelve != null) {
                                                                                                                    // The root cast happens last. A layout whose root is
                                                                                                                    // not a FrameLayout therefore fails with
                                                                                                                    // ClassCastException only after all 27 lookups
                                                                                                                    // succeed.
                                                                                                                    return new ProgressPanelBinding((FrameLayout) rootView,
                                                                                                                            groupOne, groupTwo, groupThree, groupFour, imageOne,
                                                                                                                            imageTwo, imageThree, imageFour, imageFive, imageSix,
                                                                                                                            imageSeven, imageEight, layoutOne, layoutTwo, progressBar,
                                                                                                                            textOne, textTwo, textThree, textFour, textFive, textSix,
                                                                                                                            textSeven, textEight, textNine, textTen, textEleven,
                                                                                                                            textTwelve);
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

        // Reached only when some lookup returned null, with id still holding that lookup's
        // resource ID. getResourceName converts the ID to a name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Takes the root plus the 27 children in the same order bind looks them up, and only assigns
     * fields without any checks. Callers that bypass bind must supply non-null views themselves.
     */
    public ProgressPanelBinding(@NonNull FrameLayout root, @NonNull Group groupOne,
                                @NonNull Group groupTwo, @NonNull Group groupThree,
                                @NonNull Group groupFour, @NonNull ImageView imageOne,
                                @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
                                @NonNull ImageView imageFour, @NonNull ImageView imageFive,
                                @NonNull ImageView imageSix, @NonNull ImageView imageSeven,
                                @NonNull AppCompatImageView imageEight,
                                @NonNull LinearLayout layoutOne, @NonNull LinearLayout layoutTwo,
                                @NonNull ContentLoadingProgressBar progressBar,
                                @NonNull TextView textOne, @NonNull TextView textTwo,
                                @NonNull TextView textThree, @NonNull TextView textFour,
                                @NonNull TextView textFive, @NonNull TextView textSix,
                                @NonNull TextView textSeven, @NonNull TextView textEight,
                                @NonNull TextView textNine, @NonNull TextView textTen,
                                @NonNull TextView textEleven, @NonNull TextView textTwelve) {
        // Every field is final and set exactly once here, so the binding keeps the same view
        // references for its whole lifetime.
        this.root = root;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.groupFour = groupFour;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.progressBar = progressBar;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.textTwelve = textTwelve;
    }

    /**
     * Returns the same root as getRoot, typed as FrameLayout for callers that need that type.
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return root;
    }

    /**
     * getRoot is the BindingRoot accessor and returns the root as a plain View.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
