/*
 * Runs two login flows on one model. In the QR flow, while the current type is 2, a QR code is
 * fetched and then, while paused, the login client is polled every 3000 ms with the stored login
 * code. In the code flow, type 3, a verification code is requested, a one-second countdown runs,
 * and email plus code are submitted. One main-looper handler carries both the poll and countdown
 * messages, and most listener results are posted to it before the view is touched. The current
 * login type decides which results reach the view, so after a type switch, late results from the
 * other flow are dropped without notice.
 */
package account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import mvp.CodeLoginView;
import app.util.Logger;
import app.util.NetworkUtil;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import resource.R;
import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.VerificationCodeCallback;

public class CodeLoginModel extends BaseLoginModel<CodeLoginView> {

    public static final String TAG = "OsLoginModel";

    /**
     * Both message codes share one handler, so they must stay distinct; removing one leaves the
     * other queued.
     */
    public static final int MSG_POLL      = 100;
    public static final int MSG_COUNTDOWN = 101;

    /**
     * Set only by a QR result accepted in type 2, and cleared by clearAccount, a QR error and
     * onDestroy; while it is null, startPolling does nothing.
     */
    public String loginCode;
    public int countdown;
    /**
     * Starts at 0, so the first request always passes the 5000 ms check in
     * requestVerificationCode.
     */
    public long lastCodeTime;  // 上一次发送验证码的时间戳
    public long lastLoginTime; // 上一次登录请求的时间戳

    public CodeLoginModel(Context context) {
        super(context);
    }

    /**
     * Each MSG_POLL fetches the user and re-queues itself after 3000 ms, so polling continues
     * until MSG_POLL is removed; each MSG_COUNTDOWN is one tick of a one-second countdown.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == MSG_POLL){
                loginClient.fetchUser(loginCode , loginListener);
                sendEmptyMessageDelayed(MSG_POLL, 3000);
            } else if(msg.what == MSG_COUNTDOWN){
                countDown();
            }
        }

        private void countDown() {
            // Example: startCountdown(60) makes the first tick show 59, and the tick that reaches
            // 0 reports finished and queues no further tick, which ends the chain.
            countdown--;
            Logger.debug(TAG, "count down %s", countdown);
            // Using <= means a start value of 0 or less still ends after a single tick, which
            // reports finished with 0.
            if(countdown <= 0){
                if(view != null && getCurrentLoginType() == 3) {
                    view.onCountdown(true, 0);
                }
                // 倒计时结束
            }else {
                if(view != null && getCurrentLoginType() == 3) {
                    view.onCountdown(false, countdown);
                }
                // The view is told only in type 3, but ticks continue in any type until the count
                // runs out or is reset.
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    };

    @Override
    public int getLoginType() {
        return 2;
    }

    public void startPolling(){
        if(loginCode == null) return;
        // Removing first keeps a single pending poll, so repeated calls don't stack parallel
        // chains.
        handler.removeMessages(MSG_POLL);
        handler.sendEmptyMessageDelayed(MSG_POLL, 3000);
    }

    public void startCountdown(int seconds) {
        this.countdown = seconds;
        // Restarting drops any pending tick, so a second call restarts the countdown instead of
        // doubling its speed.
        handler.removeMessages(MSG_COUNTDOWN);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);  // 1秒更新一次
    }

    public void resetCountdown() {
        if(view != null){
            view.hideLoading();
        }
        // The type must be 2 before doLogin, because doLogin only delivers its QR result or error
        // to the view while the type is 2.
        setCurrentLoginType(2);

        handler.removeMessages(MSG_COUNTDOWN);
        countdown = 0;

        doLogin();
    }

    /**
     * Enters code mode, type 3, with no login code. Polling stops, and startPolling stays a no-op
     * until a new QR result arrives.
     */
    public void clearAccount() {
        loginCode = null;
        setCurrentLoginType(3);

        handler.removeMessages(MSG_POLL);
    }

    public void stopPolling(){
        handler.removeMessages(MSG_POLL);
    }

    public void loginWithAccount(String email, String verifyCode) {
        // A second attempt within 3000 ms only shows the logging-in message; because of Math.abs,
        // a last time up to 3000 ms in the future is also refused.
        if(Math.abs(System.currentTimeMillis() - lastLoginTime) <= 3000) {
            if(view != null) {
                view.showMessage(context.getString(R.string.logging_in));
            }
            return;
        }
        // The timestamp is set before the request, so the throttle applies even if the request
        // fails.
        lastLoginTime = System.currentTimeMillis();

        if(view != null) {
            view.showLoading();

            view.showMessage(context.getString(R.string.logging_in));

        }
        loginClient.bindDevice(email, verifyCode, loginListener);
        // Hides the loading state after 5000 ms whatever the outcome; listener results that reach
        // the view hide it earlier.
        handler.postDelayed(this::hideLoading, 5000);
    }

    private void hideLoading(){
        if(view != null) {
            view.hideLoading();
        }
    }

    public void checkAccount(String email){
        // Uses its own listener rather than loginListener, and its callbacks call the view
        // directly without posting to the handler.
        loginClient.unbindDevice(email, new LoginCallback.LoginStub(){
            @Override
            public void onLoginResult(boolean res, String msg) throws RemoteException {
                if(view != null) {
                    if(res) {
                        view.onResultSuccess();
                    }else {
                        view.onResultFailed(msg);
                    }
                }
            }

            @Override
            public void onUserInfo(UserBean user) throws RemoteException {

            }

            @Override
            public void onFail(String message) throws RemoteException {
                if(view != null) {
                    view.onResultFailed(message);
                }
            }

            @Override
            public void onLoginState(boolean agree) throws RemoteException {

            }

            @Override
            public void onToken(Token token) throws RemoteException {

            }

            @Override
            public void onCancel(String message) throws RemoteException {

            }
        });
    }

    public void requestVerificationCode(String email){
        // Example: requests at t=0 and t=4000 ms; the second shows the too-frequent message and
        // leaves lastCodeTime unchanged, so a request at t=5001 passes.
        if(Math.abs(System.currentTimeMillis() - lastCodeTime) <= 5000) {
            if(view != null) {
                view.showMessage(context.getString(R.string.request_too_frequent));
            }
            return;
        }
        lastCodeTime = System.currentTimeMillis();

        // Results of this request arrive through VerificationCodeCallback and reach the view only
        // while the type is 3.
        loginClient.setUserListener(email ,new VerificationCodeCallback.VerificationCodeStub(){
            @Override
            public void onCodeSent() throws RemoteException {
                Logger.debug(TAG, "onSuccess");
                if(view != null && getCurrentLoginType() == 3){
                    view.onVerificationCodeSent();
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                if(view != null && getCurrentLoginType() == 3) {
                    view.onVerificationCodeError(error);
                }
            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        // Removing everything with a null token stops polling, the countdown and any pending
        // hideLoading.
        handler.removeCallbacksAndMessages(null);
        loginCode = null;
        countdown = 0;
    }

    @Override
    public void onPause() {
        // Polling starts on pause only in type 2, and onResume cancels it again.
        if(getCurrentLoginType() == 2){
            startPolling();
        }else {
            getCurrentLoginType();
        }
    }

    @Override
    public void onResume() {
        handler.removeMessages(MSG_POLL);
    }

    @Override
    public void onStop() {

    }

    /**
     * Serves both the polled fetchUser and loginWithAccount's bindDevice; every result it passes
     * on is posted to the handler before the view is touched.
     */
    public LoginCallback.LoginStub loginListener = new LoginCallback.LoginStub() {
        @Override
        public void onLoginState(boolean agree) throws RemoteException {
            handler.post(() -> dispatchLoginState(agree));
        }

        private void dispatchLoginState(boolean agree) {
            if(view != null){
                view.hideLoading();
                // The view receives the inverse of agree.
                view.onLoginStateChanged(!agree);
            }
        }

        @Override
        public void onToken(Token token) throws RemoteException {
            // Both chains are stopped right away on the callback thread, so a queued poll or tick
            // doesn't fire after success; Handler removal can be called from any thread.
            handler.removeMessages(MSG_POLL);
            handler.removeMessages(MSG_COUNTDOWN);

            handler.post(() -> dispatchToken(token));

            loginClient.getUserInfo(null);
        }

        private void dispatchToken(Token token) {
            if(view != null){
                view.hideLoading();
                view.onLoginSuccess(token);
            }
        }

        @Override
        public void onLoginResult(boolean res, String msg) throws RemoteException {
            handler.post(() -> dispatchLoginResult(res, msg));
        }

        private void dispatchLoginResult(boolean res, String msg) {
            if(view != null){
                view.hideLoading();
                if(res) {
                    view.onResultSuccess();
                }else {
                    view.onResultFailed(msg);
                }
            }
        }

        @Override
        public void onUserInfo(UserBean user) throws RemoteException {

        }

        @Override
        public void onFail(String message) throws RemoteException {

            handler.post(() -> dispatchFail(message));
        }

        @Override
        public void onCancel(String message) throws RemoteException {

        }

        private void dispatchFail(String message) {
            // Failures are shown only in type 3, so a failed poll fetch in type 2 doesn't reach
            // the view.
            if(view != null && getCurrentLoginType() == 3){
                view.hideLoading();
                view.onLoginFailed(message);
            }
        }
    };



    public final void doLogin() {
        if(view != null) {
            view.showQrCodeLoading();
        }
        // Without a network, the view gets error "-1" after the loading state and no request is
        // made.
        if(!NetworkUtil.isNetworkAvailable(context)){
            if(view != null){
                view.onQrCodeError("-1");
            }
            return;
        }
        loginClient.getLoginQrCode(getCurrentLoginType(),  new LoginQrCodeCallback.LoginQrCodeStub() {
            @Override
            public void onResult(String data, String loginCode, int expiresIn) throws RemoteException {
                handler.post(() -> dispatchResult(loginCode, data));
            }

            private void dispatchResult(String loginCode, String data) {
                // A QR result that arrives after switching away from type 2 is dropped, and its
                // login code is not stored.
                if(view != null && getCurrentLoginType() == 2) {
                    CodeLoginModel.this.loginCode = loginCode;
                    view.onQrCode(getCurrentLoginType(), data);
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                // Cleared before the error is posted, so startPolling becomes a no-op even when
                // the type has changed and the error itself is dropped.
                CodeLoginModel.this.loginCode = null;

                handler.post(() -> dispatchError(error));
            }

            private void dispatchError(String error) {
                if(view != null && getCurrentLoginType() == 2) {
                    view.onQrCodeError(error);
                }
            }
        });
    }

}
