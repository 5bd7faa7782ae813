package account.view;

import mvp.BaseView;

/**
 * A QR login screen: loading, the QR code to show, and failures of the code or of the login.
 */
public interface AccountLoginView extends BaseView {
    void showQrCodeLoading();

    void onQrCodeError(String code);

    void onQrCode(int loginType, String qrCode);

    void onLoginFailed(String code);
}
