/*
 * Dialog body that warns about a device security check and offers to unbind or cancel. ViewDialog
 * calls createView, which stores the dialog handle and inflates the layout; bindViews then wires
 * the buttons and picks the prompt from loginRestricted. The first tap on the unbind button only
 * switches this same view to a confirmation page. The second tap, now rebound, reports to the
 * DeviceSecurityListener. restrictLogin changes the screen only if called before createView,
 * because the flag is read once while binding.
 */
package cn.mellator.user.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import res.R;

import app.util.Logger;
import app.util.ViewUtils;

public class AccountSecurityCheckView extends FrameLayout implements ViewDialog.DialogContent {

    public static final String TAG = "AccountSecurityCheckView";

    public TextView titleText;

    public TextView cancelButton;
    public TextView unbindButton;

    public LinearLayout contentLayout;
    public ScrollView scrollView;

    public DeviceSecurityListener listener;

    // 是否限制登录
    public boolean loginRestricted = false;

    /**
     * Set in createView and used by the cancel button to close the hosting dialog.
     */
    public DialogInterface dialog;

    public interface DeviceSecurityListener {
        void onUnbind();
    }

    public AccountSecurityCheckView(@NonNull Context context) {
        super(context);
    }

    public AccountSecurityCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSecurityCheckView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public View createView(Context context, DialogInterface dialog) {
        this.dialog = dialog;
        // The inflated layout is attached to this FrameLayout (attachToRoot true), so the view
        // handed back to the dialog is this object itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_account_security_check, this, true);
        bindViews(contentView);
        return this;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public final void bindViews(View contentView) {
        titleText = (TextView) contentView.findViewById(R.id.txt_title);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        unbindButton = (TextView) contentView.findViewById(R.id.btn_unbind);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.txt_content_layout);
        scrollView = (ScrollView) contentView.findViewById(R.id.txt_content_scroll_view);
        TextView contentText = (TextView) contentView.findViewById(R.id.txt_content_prompt);

        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        unbindButton.setOnClickListener(view -> onUnbindEntryClicked(view));

        Logger.info(TAG, "是否显示解绑按钮 %s", !loginRestricted);

        // Visibility is fixed here at bind time and is not updated if restrictLogin is called
        // later.
        unbindButton.setVisibility(loginRestricted ? GONE : VISIBLE);

        contentText.setText(loginRestricted ?
                getContext().getString(R.string.device_warning_unbind_desc) :
                getContext().getString(R.string.device_warning_cancel_desc));
    }

    /**
     * Must be called before the dialog creates this view; afterwards it only changes the field.
     */
    public void restrictLogin() {
        Logger.info(TAG, "限制不能登录");
        loginRestricted = true;
    }

    private void onCancelClicked(View view) {
        dialog.dismiss();
    }

    private void onUnbindEntryClicked(View view) {
        Logger.info(TAG, "进入解绑界面");
        showUnbindPage();
    }

    private void onUnbindConfirmed(View view) {
        Logger.info(TAG, "解绑按钮");
        // With no listener set, confirming the unbind only logs and leaves the dialog open.
        if (listener != null) {
            listener.onUnbind();
        }
    }

    /**
     * Turns the warning into a confirmation step in place. It relabels both buttons and the title,
     * hides the scrolling prompt and shows contentLayout. It also replaces the unbind click
     * handler, so the next tap goes to onUnbindConfirmed instead of reopening this page.
     */
    public final void showUnbindPage() {
        cancelButton.setText(getContext().getString(R.string.cancel));
        unbindButton.setText(getContext().getString(R.string.confirm_unbind));
        titleText.setText(getContext().getString(R.string.confirm_unbind_title));
        ViewUtils.hide(scrollView);
        ViewUtils.show(contentLayout);
        unbindButton.setOnClickListener(view -> onUnbindConfirmed(view));
    }


    public void setDeviceSecurityListener(DeviceSecurityListener listener) {
        this.listener = listener;
    }

}
