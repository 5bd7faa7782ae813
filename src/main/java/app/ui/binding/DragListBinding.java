/*
 * Binds the dragList layout: an image, a drag-and-drop recycler view and two text views under a
 * LinearLayoutCompat root. Callers either inflate through one of the two inflate overloads, which
 * end in bind, or call bind on a view they already have. bind fills the final fields once and
 * throws if a required child is absent, so every field of a returned instance is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.quamedex.cardashboard.ui.view.rv.DragDropSwipeRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingHelper;
import binding.BindingRoot;
import resources.AppResources2;

public final class DragListBinding implements BindingRoot {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final DragDropSwipeRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Stores the given views without checks; bind is the path that verifies each one exists.
   */
  public DragListBinding(@NonNull final LinearLayoutCompat root, @NonNull final ImageView image,
      @NonNull final DragDropSwipeRecyclerView recyclerView,
      @NonNull final AppCompatTextView firstText, @NonNull final AppCompatTextView secondText) {
    this.root = root;
    this.image = image;
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * Same object as getRoot, but typed as LinearLayoutCompat so callers can use its own methods
   * without a cast.
   */
  @NonNull
  public LinearLayoutCompat getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Shorthand for inflating detached from any parent.
   */
  @NonNull
  public static DragListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself; addView runs only when attachToParent is true, and then
   * parent must not be null.
   */
  @NonNull
  public static DragListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View rootView = inflater.inflate(AppResources2.LayoutIds.dragList, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  /**
   * The four children are looked up in order: image, recycler, first text, second text. viewId is
   * updated before each lookup, so if two are missing, the earlier one in this order is the one
   * reported. The root is only cast, so the layout's top-level view must be a LinearLayoutCompat.
   */
  @NonNull
  public static DragListBinding bind(@NonNull View rootView) {
    int viewId;

    missingId: {
      viewId = AppResources2.IdRes.dragListImage;
      final ImageView image = (ImageView) BindingHelper.findChildViewById(rootView, viewId);
      if (image == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.dragListRecycler;
      final DragDropSwipeRecyclerView recyclerView = (DragDropSwipeRecyclerView) BindingHelper.findChildViewById(rootView, viewId);
      if (recyclerView == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.dragListFirstText;
      final AppCompatTextView firstText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (firstText == null) {
        break missingId;
      }

      viewId = AppResources2.IdRes.dragListSecondText;
      final AppCompatTextView secondText = (AppCompatTextView) BindingHelper.findChildViewById(rootView, viewId);
      if (secondText == null) {
        break missingId;
      }

      return new DragListBinding((LinearLayoutCompat) rootView, image, recyclerView, firstText, secondText);
    }

    // viewId here is always the last id tried, the one whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
  }
}
