/*
 * Gives typed access to a profile card's image, badge and seven text views under a
 * ConstraintLayout root. Creating the binding follows one path: inflate builds the view tree, bind
 * looks up all nine children, then checks each one in declaration order, and finally casts the
 * root. The public fields are final, and bind fills every one of them with a non-null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import binding.BindingRoot;
import binding.BindingHelper;
import resources.AppResources2;

public final class ProfileCardBinding implements BindingRoot {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Typed as ImageView, while badge is AppCompatImageView, so bind casts the two lookups to
     * different classes.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final AppCompatImageView badge;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView date;

    @NonNull
    public final AppCompatTextView status;

    @NonNull
    public final AppCompatTextView count;

    @NonNull
    public final AppCompatTextView label;

    @NonNull
    public final AppCompatTextView caption;


    /**
     * Performs no checks of its own; bind is what guarantees that every argument it passes is
     * non-null.
     */
    public ProfileCardBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView image,
            @NonNull AppCompatImageView badge,
            @NonNull AppCompatTextView title,
            @NonNull AppCompatTextView subtitle,
            @NonNull AppCompatTextView date,
            @NonNull AppCompatTextView status,
            @NonNull AppCompatTextView count,
            @NonNull AppCompatTextView label,
            @NonNull AppCompatTextView caption
    ) {

        this.root = root;

        this.image = image;
        this.badge = badge;

        this.title = title;
        this.subtitle = subtitle;

        this.date = date;
        this.status = status;

        this.count = count;
        this.label = label;

        this.caption = caption;
    }


    /**
     * Returns a binding only when all nine children are present and have the expected classes.
     * Each lookup result goes through a cast first, so a type mismatch surfaces as
     * ClassCastException during the lookups. A missing id surfaces later, as a
     * NullPointerException during the checks.
     */
    @NonNull
    public static ProfileCardBinding bind(
            @NonNull View view
    ) {

        final int _id_img = AppResources2.IdRes.profileImage;
        final int _id_badge = AppResources2.IdRes.profileBadge;

        final int _id_t1 = AppResources2.IdRes.profileTitle;
        final int _id_t2 = AppResources2.IdRes.profileSubtitle;

        final int _id_t3 = AppResources2.IdRes.profileDate;
        final int _id_t4 = AppResources2.IdRes.profileStatus;

        final int _id_t5 = AppResources2.IdRes.profileCount;
        final int _id_t6 = AppResources2.IdRes.profileLabel;

        final int _id_t7 = AppResources2.IdRes.profileCaption;


        // All nine lookups complete before any check, so the cost of each search is paid even when
        // an early child is missing.
        ImageView image = (ImageView) BindingHelper.findChildViewById(view, _id_img);
        AppCompatImageView badge = (AppCompatImageView) BindingHelper.findChildViewById(view, _id_badge);

        // Seven text fields share the AppCompatTextView type. A view under any of these ids that
        // is only a plain TextView fails its cast.
        AppCompatTextView title = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t1);
        AppCompatTextView subtitle = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t2);

        AppCompatTextView date = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t3);
        AppCompatTextView status = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t4);

        AppCompatTextView count = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t5);
        AppCompatTextView label = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t6);

        AppCompatTextView caption = (AppCompatTextView) BindingHelper.findChildViewById(view, _id_t7);


        // The checks follow field order, from image to caption, and the first null ends the
        // method. For example, if status and caption are both missing, only the status id appears
        // in the message.
        if (image == null) {
            // getResourceName converts the numeric id into its package:type/entry form, so the
            // message names the layout entry instead of showing a bare integer.
            String name = view.getResources()
                              .getResourceName(_id_img);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (badge == null) {
            String name = view.getResources()
                              .getResourceName(_id_badge);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (title == null) {
            String name = view.getResources()
                              .getResourceName(_id_t1);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (subtitle == null) {
            String name = view.getResources()
                              .getResourceName(_id_t2);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (date == null) {
            String name = view.getResources()
                              .getResourceName(_id_t3);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (status == null) {
            String name = view.getResources()
                              .getResourceName(_id_t4);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (count == null) {
            String name = view.getResources()
                              .getResourceName(_id_t5);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (label == null) {
            String name = view.getResources()
                              .getResourceName(_id_t6);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }

        if (caption == null) {
            String name = view.getResources()
                              .getResourceName(_id_t7);

            throw new NullPointerException(
                    "Missing required view with ID: " + name
            );
        }


        // The root cast runs only after all nine checks, so a wrong root type never hides a
        // missing-child report.
        return new ProfileCardBinding(
                (ConstraintLayout) view,
                image,
                badge,
                title,
                subtitle,
                date,
                status,
                count,
                label,
                caption
        );
    }


    @NonNull
    public static ProfileCardBinding inflate(
            @NonNull LayoutInflater inflater
    ) {

        // With no parent, nothing is attached and no layout params are generated for the root.
        return inflate(inflater, null, false);
    }


    @NonNull
    public ConstraintLayout getRoot() {

        return root;
    }


    @NonNull
    @Override
    public View getRootView() {

        return root;
    }


    @NonNull
    public static ProfileCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attach
    ) {

        final int _id = AppResources2.LayoutIds.profileCard;


        // Inflating with attach false lets a non-null parent shape the root's layout params
        // without adding the root to it.
        View root = inflater.inflate(_id, parent, false);

        // attach true needs a non-null parent, because addView is called on it directly.
        if (attach) {
            parent.addView(root);
        }

        return bind(root);
    }
}
