package account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import account.view.AccountLoginView;
import app.util.NetworkUtil;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import response.LoginCallback;
import response.LoginQrCodeCallback;

/**
 * 描述 账号登录
 */
public class AccountLoginModel extends BaseLoginModel<AccountLoginView> {
    public static final String TAG = "LoginModel";
    public static final int MSG_POLL = 100;
    public String loginCode;

    /**
     * Main-looper handler for MSG_POLL. Each poll asks loginClient to fetch the user for the
     * current login code and then queues the next poll 3000 ms later. Polling keeps going until
     * MSG_POLL is removed in onResume, stopPoll or onDestroy.
     */
    public Handler pollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == MSG_POLL){
                loginClient.fetchUser(loginCode , loginListener);
                sendEmptyMessageDelayed(MSG_POLL, 3000);
            }
        }
    };

    public AccountLoginModel(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every pending message stops the self-repeating poll, so no fetchUser runs after
        // destroy.
        pollHandler.removeCallbacksAndMessages(null);
        loginCode = null;
    }

    @Override
    public int getLoginType() {
        return 1;
    }

    /**
     * While paused, poll for the QR login result and run the token refresher. onResume undoes
     * both. Login type 0 maps to refresher mode 1, and any other type maps to 2.
     */
    @Override
    public void onPause() {
        startPolling();

        int loginType = getCurrentLoginType();
        loginClient.tokenRefresher.onLoginPage(loginType == 0 ? 1 : 2);
    }

    @Override
    public void onResume() {
        pollHandler.removeMessages(MSG_POLL);
        loginClient.tokenRefresher.onLoginPageFinish();
    }

    public void startPolling(){
        // There is no login code until a QR code result has been delivered, and none after an error
        // or onDestroy, so there is nothing to poll.
        if(loginCode == null) return;
        // Removing first keeps at most one poll pending, so repeated pauses never stack poll
        // loops.
        pollHandler.removeMessages(MSG_POLL);
        pollHandler.sendEmptyMessageDelayed(MSG_POLL, 3000);
    }

    public void stopPoll(){
        pollHandler.removeMessages(MSG_POLL);
    }

    public void login(int type) {
        setCurrentLoginType(type);

        if(view != null){
            view.showQrCodeLoading();
        }
        if(!NetworkUtil.isNetworkAvailable(context)){
            if(view != null){
                view.onQrCodeError("-1");
            }
            return;
        }
        loginClient.getLoginQrCode(getCurrentLoginType(),  new LoginQrCodeCallback.LoginQrCodeStub() {
            @Override
            public void onResult(String data, String loginCode, int expiresIn) throws RemoteException {
                // Remote callbacks can arrive off the main thread. Posting keeps every view call
                // and every write to loginCode on the main looper.
                pollHandler.post(() -> {
                    dispatchResult(loginCode, data);
                });
            }

            private void dispatchResult(String loginCode, String data) {
                // The login code is stored only while a view is attached. With no view, a later
                // startPolling does nothing.
                if(view != null) {
                    AccountLoginModel.this.loginCode = loginCode;
                    view.onQrCode(getCurrentLoginType(), data);
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                pollHandler.post(() -> {
                    AccountLoginModel.this.loginCode = null;
                    dispatchError(error);
                });
            }

            private void dispatchError(String error) {
                if(view != null) {
                    view.onQrCodeError(error);
                }
            }
        });
    }

    public LoginCallback.LoginStub loginListener = new LoginCallback.LoginStub(){

        @Override
        public void onLoginState(boolean agree) throws RemoteException {

        }

        @Override
        public void onToken(Token token) throws RemoteException {
            // Uses the same mapping as onPause (type 0 gives 1, otherwise 2) so the refresher is
            // completed in the mode it was started with.
            loginClient.tokenRefresher.onLoginSuccess(
                    getCurrentLoginType() == 0
                            ? 1
                            : 2
            );

            pollHandler.post(() -> {
                stopPoll();
                dispatchToken(token);
            });

            loginClient.getUserInfo(null);
        }

        private void dispatchToken(Token token) {
            if(view != null){
                view.onLoginSuccess(token);
            }
        }

        @Override
        public void onLoginResult(boolean res, String msg) throws RemoteException {

        }

        @Override
        public void onUserInfo(UserBean user) throws RemoteException {

        }

        @Override
        public void onFail(String message) throws RemoteException {
            pollHandler.post(() -> dispatchFail(message));
        }

        private void dispatchFail(String message) {
            if (view != null) {
                view.onLoginFailed(message);
            }
        }

        @Override
        public void onCancel(String message) throws RemoteException {

        }
    };
}
