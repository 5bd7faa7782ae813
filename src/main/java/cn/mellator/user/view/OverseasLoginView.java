/*
 * Runs a login screen with two modes: type 2 shows the scan panel (codeLoginLayout, register link,
 * scan title) and type 3 shows the account form for email verification codes or passwords. Clicks
 * and the agreement checkbox go through validation here and then to one lazily created
 * CodeLoginModel. The model calls back through the CodeLoginView methods to show the QR bitmap,
 * errors, countdown ticks, an advert image and the device security dialog. QR polling is started
 * only while the agreement box is checked. The callbacks use view fields that only initLayout
 * assigns, so it has to run before them.
 */
package cn.mellator.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.login.CodeLoginModel;

import mvp.CodeLoginView;

import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;
import app.util.ViewUtils;

import res.R;

import cardoor.util.LoginUtils;

/**
 * 海外登录界面
 */
public class OverseasLoginView extends BaseLoginView<CodeLoginView, CodeLoginModel>
        implements CodeLoginView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Log tag for every Logger call in this class.
     */
    public static final String TAG = "OverseasLoginView";

    public ImageView qrCodePlaceholder;

    public RelativeLayout passwordLoginLayout;
    public TextView passwordAgreementHint;

    public EditText accountEditText;
    public EditText passwordEditText;
    public TextView sendCodeButton;
    public TextView emailAgreementHint;
    public TextView loginTypeSwitch;
    public RelativeLayout codeLoginLayout;

    /**
     * Holds only the most recent dialog from showDeviceSecurityDialog; onResultSuccess dismisses
     * that one.
     */
    public ViewDialog securityDialog;

    /**
     * Read through getModel, which creates it on first use; the field stays null until then.
     */
    public CodeLoginModel model;

    public TextView errorText;
    public LinearLayout retryLayout;

    public ImageView qrCodeImage;

    public ImageView logoImage;
    public ProgressBar progressBar;

    public TextView titleText;

    public CheckBox agreementCheckBox;

    public TextView registerLink;

    public OverseasLoginView(Context context) {
        super(context);
    }

    public OverseasLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public OverseasLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CodeLoginModel getModel() {
        // Created once and reused, so every caller talks to the same model, which initListeners
        // binds to this view.
        if (model == null) {
            model = new CodeLoginModel(getContext());
        }
        return model;
    }

    @Override
    public void initLayout() {
        // Inflates with this view as parent, so the findViewById calls below resolve to the
        // inflated children.
        View.inflate(getContext(), R.layout.view_overseas_login, this);
        logoImage = findViewById(R.id.logo);
        loginTypeSwitch = findViewById(R.id.login_type_switch);
        loginTypeSwitch.setOnClickListener(this);
        titleText = findViewById(R.id.title);
        registerLink = findViewById(R.id.register_link);
        qrCodeImage = findViewById(R.id.qr_code_image);
        agreementCheckBox = findViewById(R.id.agreement_check_box);
        // Checking or unchecking goes to onCheckedChanged, which also starts or stops polling in
        // type 2.
        agreementCheckBox.setOnCheckedChangeListener(this);
        passwordAgreementHint = findViewById(R.id.password_agreement_hint);
        errorText = findViewById(R.id.error_text);
        passwordLoginLayout = findViewById(R.id.password_login_layout);
        sendCodeButton = findViewById(R.id.send_code_button);
        sendCodeButton.setOnClickListener(this);
        accountEditText = findViewById(R.id.account_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        findViewById(R.id.login_button).setOnClickListener(this);
        emailAgreementHint = findViewById(R.id.email_agreement_hint);
        codeLoginLayout = findViewById(R.id.code_login_layout);
        retryLayout = findViewById(R.id.retry_layout);
        qrCodePlaceholder = findViewById(R.id.qr_code_placeholder);
        progressBar = findViewById(R.id.progress_bar);

        // Tapping the retry area goes through onClick to resetLoginState.
        retryLayout.setOnClickListener(this);

        // 隐私政策
        setPrivacyView((TextView) findViewById(R.id.privacy_text));
    }

    @Override
    public void initListeners() {
        // The view is attached before loadAdvertisement, so callbacks such as showAdvert have a
        // target.
        getModel().setView(this);
        getModel().loadAdvertisement();
    }

    @Override
    public void onLoginTypeChanged() {
        // Reapplies whatever type getCurrentLoginType reports, refreshing texts, hints and
        // visibility.
        setLoginType(getCurrentLoginType());
    }

    @Override
    public void showLoading() {
        ViewUtils.show(progressBar);
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(progressBar);
    }

    @Override
    public void onScanSuccess() {
    }

    @Override
    public void onScanSubmitted() {
    }

    @Override
    public void onQrCode(int cellphone, String qrCode) {
        // Square bitmap; the dimension is a float in pixels, truncated to int for both sides.
        Bitmap bitmap = LoginUtils.createQrBitmap(qrCode,
                (int) getResources().getDimension(R.dimen.qr_code_size),
                (int) getResources().getDimension(R.dimen.qr_code_size),
                null);
        if (bitmap != null) {
            ViewUtils.hide(progressBar);
            ViewUtils.show(qrCodePlaceholder, qrCodeImage);
            qrCodeImage.setImageBitmap(bitmap);
            // Without agreement the code is shown but not polled; checking the box later starts
            // polling through onCheckedChanged.
            if (agreementCheckBox.isChecked()) {
                getModel().startPolling();
            }
        } else {
            // A null bitmap shows the retry area but leaves errorText as it was.
            ViewUtils.hide(progressBar);
            ViewUtils.show(retryLayout);
        }
    }

    @Override
    public void showQrCodeLoading() {
        // Only the spinner stays visible, so a stale code or retry prompt is not shown during
        // reload.
        progressBar.setVisibility(VISIBLE);
        qrCodeImage.setVisibility(GONE);
        qrCodePlaceholder.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
    }

    @Override
    public void onLoginFailed(String errorCode) {
        Logger.info(TAG, "onLoginPollResult %s", errorCode);
        // The network check comes first: while offline, any error code shows the retry prompt and
        // stops polling.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            // 没有网络
            Logger.error(TAG, "无网络");
            retryLayout.setVisibility(View.VISIBLE);
            getModel().stopPolling();
            errorText.setText(getContext().getString(R.string.qr_code_load_failed));
        } else {
            // Only CD008034 stops polling; CD001014 and other codes just toast and polling
            // continues, e.g. "CD002000" toasts the failure text followed by " CD002000".
            if ("CD008034".equals(errorCode)) {
                getModel().stopPolling();
                resetLoginState();
            } else if ("CD001014".equals(errorCode)) {
                ToastUtils.show(getContext().getString(R.string.login_param_invalid), false);
            } else {
                ToastUtils.show(getContext().getString(R.string.login_failed) + " " + errorCode, false);
            }
        }
    }

    @Override
    public void onResultFailed(String error) {
        ToastUtils.show(getContext().getString(R.string.request_failed) + " " + error, false);
    }

    @Override
    public void onLoginStateChanged(boolean limited) {
        showDeviceSecurityDialog(limited);
    }

    @Override
    public void onQrCodeError(String errorCode) {
        progressBar.setVisibility(GONE);
        retryLayout.setVisibility(VISIBLE);
        if ("CD007015".equals(errorCode)) {
            errorText.setText(getContext().getString(R.string.qr_code_limited));
        } else {
            errorText.setText(getContext().getString(R.string.qr_code_load_failed));
        }
    }

    @Override
    public void showMessage(String error) {
        // On the main thread the toast shows at once; otherwise it is posted to the Activity, and
        // if the context is not an Activity nothing is shown.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.show(error, false);
        } else {
            Context context = getContext();
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(() -> showToastOnMainThread(error));
            }
        }
    }

    public static void showToastOnMainThread(String error) {
        ToastUtils.show(error, false);
    }

    public static void showToast(String message) {
        ToastUtils.show(message, false);
    }

    @Override
    public void onVerificationCodeError(String error) {
        Logger.error(TAG, "get email verification code failure %s", error);
        // Three known codes map to their own messages; any other is appended after a dash, e.g.
        // "verification_code_failed text-CD009999".
        if ("CD003005".equals(error)) {
            ToastUtils.show(getContext().getString(R.string.verification_code_limited), false);
        } else if ("CD003003".equals(error)) {
            ToastUtils.show(getContext().getString(R.string.verification_code_rejected), false);
        } else if ("CD001004".equals(error)) {
            ToastUtils.show(getContext().getString(R.string.invalid_email), false);
        } else {
            ToastUtils.show(getContext().getString(R.string.verification_code_failed) + "-" + error, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; clicks from other views fall through unhandled.
        if (view.getId() == R.id.send_code_button) {
            getVerificationCode();
        } else if (view.getId() == R.id.login_button) {
            loginWithPassword();
        } else if (view.getId() == R.id.login_type_switch) {
            switchLoginType();
        } else if (view.getId() == R.id.retry_layout) {
            // 重试
            resetLoginState();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Type 3 only toggles the email hint; type 2 toggles the password hint and starts or stops
        // polling; other types do nothing.
        if (getCurrentLoginType() == 3) {
            emailAgreementHint.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        } else if (getCurrentLoginType() == 2) {
            passwordAgreementHint.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
            if (isChecked) {
                getModel().startPolling();
            } else {
                getModel().stopPolling();
            }
        }
    }

    @Override
    public void onResultSuccess() {
        ToastUtils.show(getContext().getString(R.string.device_verified), false);
        // Stays null if no security dialog has been shown, hence the check.
        Dialog dialog = securityDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onVerificationCodeSent() {
        ToastUtils.show(getContext().getString(R.string.verification_code_sent), false);
        // Starts a 60-second countdown; the model reports each tick back through onCountdown.
        getModel().startCountdown(60);
    }

    @Override
    public void onCountdown(boolean enable, int seconds) {
        // While counting down the button is disabled and shows e.g. "42s"; when enabled it gets
        // its normal label back.
        sendCodeButton.setEnabled(enable);
        if (enable) {
            sendCodeButton.setText(getContext().getString(R.string.get_verification_code));
        } else {
            sendCodeButton.setText(seconds + "s");
        }
    }

    @Override
    public void showAdvert(Bitmap bitmap) {
        // A null advert keeps the current logo.
        if (bitmap != null) {
            logoImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 切换登录类型
     */
    private void setLoginType(int loginType) {
        // Type 2 shows the scan panel and resets any running verification code countdown.
        if (loginType == 2) {
            ViewUtils.show(codeLoginLayout, registerLink);
            ViewUtils.hide(passwordLoginLayout);
            titleText.setText(getContext().getString(R.string.scan_login));
            loginTypeSwitch.setText(getContext().getString(R.string.account_login));

            passwordAgreementHint.setVisibility(
                    agreementCheckBox.isChecked() ? View.INVISIBLE : View.VISIBLE
            );
            getModel().resetCountdown();
        } else if (loginType == 3) {
            ViewUtils.show(passwordLoginLayout);
            ViewUtils.hide(codeLoginLayout, registerLink, retryLayout);

            // 清空输入框
            accountEditText.setText("");
            passwordEditText.setText("");

            sendCodeButton.setText(getContext().getString(R.string.get_verification_code));
            sendCodeButton.setEnabled(true);

            titleText.setText(getContext().getString(R.string.account_login));
            loginTypeSwitch.setText(getContext().getString(R.string.scan_login));

            emailAgreementHint.setVisibility(
                    agreementCheckBox.isChecked() ? View.INVISIBLE : View.VISIBLE);

            getModel().clearAccount();
        }
    }

    /**
     * 切换登录类型
     */
    public final void switchLoginType() {
        // Any type other than 2, including unknown ones, switches to 2.
        if (getCurrentLoginType() == 2) {
            setLoginType(3);
        } else {
            setLoginType(2);
        }
    }

    /**
     * 密码登录
     */
    public final void loginWithPassword() {
        // Checks run in order (agreement, account, password); the first failure toasts and stops
        // before the model is called.
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show(getContext().getString(R.string.agree_to_terms), false);
            return;
        }

        String account = accountEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getContext().getString(R.string.account_empty), false);
            return;
        }

        String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(getContext().getString(R.string.password_empty), false);
            return;
        }

        getModel().loginWithAccount(account, password);
    }

    public final void resetLoginState() {
        // Used by the retry tap and by error CD008034; it only resets the countdown in the model.
        getModel().resetCountdown();
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show(getContext().getString(R.string.agree_to_terms), false);
            return;
        }
        String account = accountEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getContext().getString(R.string.account_empty), false);
            return;
        }

        // Format is checked only after emptiness, so an empty field gets the account_empty message
        // instead.
        if (!LoginUtils.isEmail(account)) {
            ToastUtils.show(getContext().getString(R.string.invalid_email), false);
            return;
        }
        getModel().requestVerificationCode(account);
    }

    /**
     * Runs from the security dialog's listener; it reads the account field again at that moment
     * and hands it to checkAccount.
     */
    private void retryDeviceLogin() {
        // 弹窗确定
        ToastUtils.show(getContext().getString(R.string.device_login_in_progress), false);
        // 执行登录流程
        String account = accountEditText.getText().toString();
        getModel().checkAccount(account);
    }

    public final void showDeviceSecurityDialog(boolean toRestict) {
        Logger.info(TAG, "是否限制登录 %s", toRestict);
        // A new content view and dialog are built on each call; the restricted variant is applied
        // only when limited is true.
        AccountSecurityCheckView layout = new AccountSecurityCheckView(getContext());

        layout.setDeviceSecurityListener(this::retryDeviceLogin);

        if (toRestict) {
            layout.restrictLogin();
        }

        securityDialog = new ViewDialog(getContext(), layout);
        securityDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the keyboard is hidden for the focused child, and the event still
        // goes on to super so children get it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = findFocus();
            if (view != null) {
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getUserAgreementProxyUrl() {
        String language = LoginUtils.getLanguage(getContext());
        // Only an exact "zh_CN" gets the Chinese page; any other language, including null, gets
        // the English one.
        if ("zh_CN".equals(language)) {
            return "http://web.vendor.example/zh_CN/user_device";
        } else {
            return "http://web.vendor.example/en_US/user_device";
        }
    }

    @Override
    public String getPrivacyProxyUrl() {
        // Same language rule as the user agreement URL: exact "zh_CN", otherwise English.
        String language = LoginUtils.getLanguage(getContext());
        if ("zh_CN".equals(language)) {
            return "http://web.vendor.example/zh_CN/privacy_device";
        } else {
            return "http://web.vendor.example/en_US/privacy_device";
        }
    }
}
