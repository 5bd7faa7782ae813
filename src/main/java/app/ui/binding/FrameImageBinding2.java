/*
 * Binds a FrameLayout root holding two images, an info LinearLayout and an included sub-tree that
 * is itself bound as a DetailPanelBinding. bind resolves the three plain views and the include's
 * root in order, then delegates the include to DetailPanelBinding.bind. The binding therefore
 * succeeds only if every id of the detail panel also exists under that sub-view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.AppResources;

public final class FrameImageBinding2 implements ViewBinding {

    public final @NonNull FrameLayout rootLayout;

    public final @NonNull ImageView firstImage;
    public final @NonNull ImageView secondImage;
    public final @NonNull LinearLayout infoLayout;
    /**
     * Nested binding whose root is the view found under the includedPanel id; its own fields reach
     * into that sub-tree.
     */
    public final @NonNull DetailPanelBinding includedPanel;



    public FrameImageBinding2(@NonNull FrameLayout rootLayout, @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull LinearLayout infoLayout, @NonNull DetailPanelBinding includedPanel) {
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.infoLayout = infoLayout;
        this.includedPanel = includedPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    public static FrameImageBinding2 bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = AppResources.IdRes.firstImage;

            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = AppResources.IdRes.secondImage;

            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = AppResources.IdRes.infoLayout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = AppResources.IdRes.includedPanel;
            // Looked up as a plain View because its concrete children are resolved by the nested
            // bind, not here.
            View includedPanel = ViewBindings.findChildViewById(rootView, id);
            if (includedPanel == null) {
                break missingId;
            }

            // A failure inside the nested bind throws from DetailPanelBinding.bind itself and
            // names the inner missing id, so it never reaches the message built below. The nested
            // bind also requires the included root to be a ConstraintLayout.
            DetailPanelBinding TheincludedPanel = DetailPanelBinding.bind(includedPanel);


            return new FrameImageBinding2((FrameLayout) rootView, firstImage, secondImage, infoLayout, TheincludedPanel);

        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FrameImageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates the root detached and attaches it through addView only on request, which then
        // requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.frameImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
