/*
 * Full-screen login screen. One static start method per login type records the type and launches
 * this Activity in a new task. setupLoginView then builds the overseas or domestic login view for
 * the device region and applies the type. It also keeps that view as the presenter that later
 * pause, resume and destroy callbacks are forwarded to.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import login.DomesticLoginView;

import mvp.LifecycleModel;

import res.R;

import cardoor.util.AutoFitManager;
import cardoor.util.RegionUtils;

import app.util.Logger;

public class LoginActivity extends Activity implements View.OnClickListener {

    public static final String TAG = "LoginActivity";

    /**
     * Assigned in setupLoginView during onCreate. Only onPause, onResume and onDestroy are
     * forwarded to it from here.
     */
    public LifecycleModel presenter;

    /**
     * Static, so a type set by a start method outlives this Activity. -1 means none has been
     * chosen; the region default is then written here and kept for later launches in the same
     * process.
     */
    public static int loginType = -1;

    public static void startLoginType1(Context context) {
        loginType = 1;
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets these methods be called with a non-Activity context, such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLoginType2(Context context) {
        loginType = 2;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLoginType3(Context context) {
        loginType = 3;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLoginType0(Context context) {
        loginType = 0;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void setupLoginView() {
        FrameLayout loginType0Container = (FrameLayout) findViewById(R.id.login_container);
        BaseLoginView loginContent;
        int defaultLoginType;

        if (RegionUtils.isOverseas(this)) {
            loginContent = new OverseasLoginView(this);
            defaultLoginType = 2;
        } else {
            loginContent = new DomesticLoginView(this);
            defaultLoginType = 1;
        }
        // Example: with no start method called (-1), an overseas device gets type 2 and a domestic
        // one gets type 1. After startLoginType3, the value 3 is kept.
        loginType = loginType < 0 ? defaultLoginType : loginType;
        loginContent.selectLoginType(loginType);
        // The login view itself is the lifecycle target; it relays each call to its model.
        presenter = loginContent;
        loginType0Container.addView(loginContent);
        findViewById(R.id.login_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_close) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AutoFitManager.getInstance().init(this);
        setContentView(R.layout.activity_login);
        setupLoginView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        presenter.onResume();
    }

}
