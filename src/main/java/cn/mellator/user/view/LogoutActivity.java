/*
 * Account deletion screen whose layout shows the overseas or the domestic section by region. The
 * request button checks connectivity, throttles repeats and asks LogoutModel to log out. The model
 * reports back through onLogoutSuccess or onLogoutFailed. Success shows a LoginSuccessView dialog,
 * and its dismissal, by the user or by its countdown, finishes this Activity.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import account.login.LogoutModel;

import mvp.LogoutView;

import res.R;

import cardoor.util.AutoFitManager;
import cardoor.util.RegionUtils;

import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;

/**
 * 类说明：注销页面
 */

public class LogoutActivity extends Activity implements View.OnClickListener, LogoutView {
    /**
     * Time of the last request sent to the model. It starts at 0, so the first request is never
     * throttled.
     */
    public long lastSendTime;
    public LogoutModel presenter;
    public ViewDialog confirmDialog;


    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoFitManager.getInstance().init(this);
        presenter = new LogoutModel();
        // The model reports its results through the LogoutView callbacks, so the view is attached
        // right after the model is created.
        presenter.setView(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logout);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("LogoutActivity", "onDestroy");
        // Dismissing here also runs the dialog's onDismiss override, which calls finish.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }


    public final void setupViews() {
        findViewById(R.id.login_close).setOnClickListener(this);
        findViewById(R.id.login_other).setOnClickListener(this);
        findViewById(R.id.logout_back).setOnClickListener(this);
        LinearLayout overseasLayout = (LinearLayout) findViewById(R.id.overseas_delete_account);
        LinearLayout homeLayout = (LinearLayout) findViewById(R.id.x_home_account_delete);
        if (RegionUtils.isOverseas(this)) {
            ViewUtils.show(overseasLayout);
            ViewUtils.hide(homeLayout);
        } else {
            ViewUtils.show(homeLayout);
            ViewUtils.hide(overseasLayout);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.login_close || id == R.id.logout_back) {
            finish();
        } else if (id == R.id.login_other) {
            requestCode();
        }
    }

    public final void requestCode() {
        // Offline taps show a toast and leave lastSendTime untouched, so the first tap after
        // reconnecting is not throttled.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.show(getString(R.string.network_fail), false);
            return;
        }
        // Ignore repeated requests within 3 seconds
        if (Math.abs(System.currentTimeMillis() - lastSendTime) >= 3000L) {
            ToastUtils.show(getString(R.string.requesting), false);
            lastSendTime = System.currentTimeMillis();
            presenter.logout();
        }
    }

    @Override
    public void onLogoutSuccess() {
        confirmDialog = new ViewDialog(this, new LoginSuccessView(this, getString(R.string.logout_success)) {
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                LogoutActivity.this.finish();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onLogoutFailed(String s) {
        // The failure text from the model is appended directly after the localized prefix.
        ToastUtils.show(getString(R.string.log_cancel_fail) + s, false);
    }
}
