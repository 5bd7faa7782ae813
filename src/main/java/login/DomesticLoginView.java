/*
 * Builds the mainland QR login screen and hands its events to an AccountLoginModel that it creates
 * on first use. initLayout inflates the views and wires the retry area, and initListeners binds
 * the model to this view and asks for the advert image. Switching the login type or tapping retry
 * requests a QR code for the current type. The callbacks showQrCodeLoading, onQrCode,
 * onQrCodeError and onLoginFailed then set what is visible and start or restart polling.
 */
package login;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import account.login.AccountLoginModel;
import account.view.AccountLoginView;
import app.util.ToastUtils;
import app.util.ViewUtils;
import cardoor.util.LoginUtils;
import cn.mellator.user.view.BaseLoginView;
import res.R;

/**
 * 国内登录界面: the mainland QR login (type 0 WeChat, type 1 the app). The QR code is polled as
 * soon as it shows; a tap on the retry area asks for a new one.
 */
public class DomesticLoginView extends BaseLoginView<AccountLoginView, AccountLoginModel>
        implements AccountLoginView, View.OnClickListener {

    public AccountLoginModel model;
    public ImageView logoImage;
    public ImageView qrCodeImage;
    public ProgressBar progressBar;
    public View retryLayout;
    public TextView errorText;

    public DomesticLoginView(Context context) {
        super(context);
    }

    @Override
    public AccountLoginModel getModel() {
        // Created on the first call and shared by every later one, so the view and the listeners
        // always talk to the same model.
        if (model == null) {
            model = new AccountLoginModel(getContext());
        }
        return model;
    }

    @Override
    public void initLayout() {
        View.inflate(getContext(), R.layout.view_domestic_login, this);
        logoImage = findViewById(R.id.logo);
        qrCodeImage = findViewById(R.id.qr_code_image);
        progressBar = findViewById(R.id.progress_bar);
        retryLayout = findViewById(R.id.retry_layout);
        errorText = findViewById(R.id.error_text);
        retryLayout.setOnClickListener(this);
        setPrivacyView((TextView) findViewById(R.id.privacy_text));
    }

    @Override
    public void initListeners() {
        getModel().setView(this);
        getModel().loadAdvertisement();
    }

    @Override
    public void onLoginTypeChanged() {
        getModel().login(getCurrentLoginType());
    }

    @Override
    public void onClick(View view) {
        getModel().login(getCurrentLoginType());
    }

    @Override
    public void showQrCodeLoading() {
        ViewUtils.show(progressBar);
        ViewUtils.hide(qrCodeImage, retryLayout);
    }

    @Override
    public void onQrCode(int loginType, String qrCode) {
        // The QR bitmap is square, with the qr_code_size dimension in pixels for both sides.
        int size = (int) getResources().getDimension(R.dimen.qr_code_size);
        Bitmap bitmap = LoginUtils.createQrBitmap(qrCode, size, size, null);
        ViewUtils.hide(progressBar);
        if (bitmap != null) {
            ViewUtils.show(qrCodeImage);
            qrCodeImage.setImageBitmap(bitmap);
            // Polling starts only once a QR code is actually on screen.
            getModel().startPolling();
        } else {
            // A code that cannot be drawn shows the retry area and leaves the error text as it
            // was.
            ViewUtils.show(retryLayout);
        }
    }

    @Override
    public void onQrCodeError(String code) {
        ViewUtils.hide(progressBar);
        ViewUtils.show(retryLayout);
        // Code CD007015 selects the limited message; every other code selects the generic load
        // failure.
        errorText.setText(getContext().getString("CD007015".equals(code) ? R.string.qr_code_limited : R.string.qr_code_load_failed));
    }

    /**
     * An expired QR code (CD008034) is replaced; other codes are shown and polling goes on.
     */
    @Override
    public void onLoginFailed(String code) {
        if ("CD008034".equals(code)) {
            // Polling is stopped before a new code is requested, so the expired code is not polled
            // alongside the new one.
            getModel().stopPoll();
            getModel().login(getCurrentLoginType());
        } else {
            ToastUtils.show(getContext().getString(R.string.login_failed) + " " + code, false);
        }
    }

    @Override
    public void showAdvert(Bitmap bitmap) {
        // A null advert keeps the logo that is already in the layout.
        if (bitmap != null) {
            logoImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public String getPrivacyProxyUrl() {
        return "http://web.vendor.example/zh_CN/privacy_device";
    }

    @Override
    public String getUserAgreementProxyUrl() {
        return "http://web.vendor.example/zh_CN/user_device";
    }
}
