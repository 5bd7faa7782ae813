package mvp;

import account.view.AccountLoginView;

/**
 * The overseas login screen: QR login, e-mail code login and the device security check.
 */
public interface CodeLoginView extends AccountLoginView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void onResultSuccess();

    void onResultFailed(String code);

    void onVerificationCodeSent();

    void onVerificationCodeError(String code);

    void onCountdown(boolean enable, int seconds);

    void onLoginStateChanged(boolean limited);

    void onScanSuccess();

    void onScanSubmitted();
}
