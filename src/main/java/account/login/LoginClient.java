/*
 * Client-side entry point to a remote account service. It builds a LoginClientImpl, or an
 * OsLoginClient inside the service process, over a shared UserManager token store. It binds to the
 * service chosen by a ServiceRuleSource through a ServiceConnector and forwards the account
 * operations to the impl. Binding starts in onServiceInit, the ServiceInitListener callback this
 * object registers for with ServiceMonitor. onConnected hands the binder to the impl, re-attaches
 * listeners, pushes cached token and user data to the service and completes the pending
 * loginWithAppKey callback. destroy undoes the constructor's registrations.
 */
package account.login;

import account.ipc.AccountCallbacks;
import account.ipc.AccountManager;
import account.ipc.AccountManager2;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import app.track.LoginTrackBase;
import app.util.Logger;
import app.util.NetworkUtil;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import login.UserManager;
import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;
import response.VerificationCodeCallback;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginClient implements ServiceInitListener {
    public static final String TAG = "LoginClient";
    public String appKey;
    public Context context;
    public ServiceRuleSource serviceRule;
    public ServiceConnector connector;
    public AccountManager2 remoteLogin;
    public LoginClientImpl clientImpl;
    public boolean isServiceProcess;

    /**
     * Token store selected by process: UserManager instance 1 in the service process, 0 otherwise;
     * the listener stub below writes service events into it.
     */
    public UserManager tokenStore;
    /**
     * Pending callback from loginWithAppKey; notifyResult invokes it at most once and then clears
     * it.
     */
    public AccountManager.Callback loginCallback;
    /**
     * Listeners to re-attach to the remote service on each connect; RemoteCallbackList holds them
     * as cross-process callbacks.
     */
    public final RemoteCallbackList<AccountCallbacks> loginListeners = new RemoteCallbackList<>();

    /**
     * Default listener, registered only when no other listener exists at connect time; it mirrors
     * login, refresh, logout and user-JSON events into tokenStore so the local cache follows the
     * service.
     */
    public final AccountCallbacks.AccountCallback loginListenerStub = new AccountCallbacks.AccountCallback() {
        @Override
        public void onLoginSuccess(Token token) throws RemoteException {
            Logger.info(TAG, "onLoginSuccess %s", token);
            tokenStore.saveToken(token);
        }

        @Override
        public void onTokenRefresh(Token token) throws RemoteException {
            Logger.info(TAG, "onTokenRefresh %s", token);
            tokenStore.saveToken(token);
        }

        @Override
        public void onLoginOut() throws RemoteException {
            Logger.info(TAG, "onLoginOut");
            tokenStore.clear();
        }

        @Override
        public void onGetUser(UserBean user) throws RemoteException {
            Logger.info(TAG, "onGetUser %s", user);
        }

        @Override
        public void onGetUserJson(String userStr) throws RemoteException {
            Logger.info(TAG, "onGetUserJson %s", userStr);
            try {
                // A malformed JSON string is logged and leaves the stored user unchanged.
                UserBean userBean = UserBean.json2Bean(new JSONObject(userStr));
                tokenStore.saveUser(userBean);
            } catch (JSONException e) {
                Logger.error(TAG, e, "onGetUserJson");
            }
        }

        @Override
        public void onError(String code, String msg) throws RemoteException {

        }
    };

    public LoginTrackBase tokenRefresher;

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (NetworkUtil.isConnected(context)) {
                    // Only the service process runs the refresher; other processes ignore
                    // connectivity changes.
                    boolean isRunOnService = isServiceProcess;
                    if (isRunOnService) {
                        Logger.info(TAG, "current pid is service %s", context.getPackageName());
                        // A new cached pool is created for each reconnect event, so the refresher
                        // runs off the receiver's thread.
                        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                        cachedThreadPool.execute(tokenRefresher);
                    }
                }
            }
        }
    };

    public LoginClient(Context context, boolean isServiceProcess, ServiceRuleSource serviceRule,
                       LoginTrackBase tokenRefresher, String appKey) {
        this.context = context;
        this.isServiceProcess = isServiceProcess;
        this.serviceRule = serviceRule;
        this.tokenRefresher = tokenRefresher;
        this.appKey = appKey;
        tokenStore = UserManager.getInstance(context, isServiceProcess ? 1 : 0);
        if (isServiceProcess) {
            clientImpl = new OsLoginClient(this.context, tokenStore);
        } else {
            clientImpl = new LoginClientImpl(this.context, tokenStore);
        }
        // The connector must exist before this object is added to ServiceMonitor, because
        // onServiceInit executes it.
        initServiceConnector();
        ServiceMonitor.getInstance(context).addListener(this);
        registerConnectivityReceiver();
    }

    public final void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, intentFilter);
    }

    public final void unregisterAllListeners() {
        // Each registered listener is detached from both the local list and the remote service.
        int count = loginListeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            removeLoginListener(loginListeners.getBroadcastItem(i));
        }
        loginListeners.finishBroadcast();
    }

    public synchronized void addLoginListener(AccountCallbacks loginListener) {
        // Before the service is bound this is a no-op: the listener is neither stored nor sent.
        if (remoteLogin != null) {
            try {
                Logger.info(TAG, "addLoginListener %s", loginListener);
                // Kept locally so dispatchListeners can register it again after a reconnect.
                loginListeners.register(loginListener);
                remoteLogin.addObserver(loginListener);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "addLoginListener");
            }
        }
    }

    public synchronized void removeLoginListener(AccountCallbacks loginListener) {
        if (remoteLogin != null) {
            try {
                Logger.info(TAG, "removeLoginListener %s", loginListener);
                loginListeners.unregister(loginListener);
                remoteLogin.removeObserver(loginListener);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "removeLoginListener");
            }
        }
    }

    public final void initServiceConnector() {
        this.connector = new ServiceConnector(context, serviceRule, new ServiceConnector.ConnectCallback() {

            @Override
            public void onBindResult(boolean bindSuccess) {
                // A failed bind fails the pending loginWithAppKey callback with code -1.
                if (!bindSuccess) {
                    notifyResult(false, "-1", "Not Fount Target Intent");
                }
            }

            @Override
            public void onUnbound() {
                // Clearing both references turns every impl call into a no-op until the next
                // onConnected.
                remoteLogin = null;
                clientImpl.clearAccountManager();
            }

            @Override
            public void onConnected(ComponentName componentName, IBinder binder, AccountManager2 remote) {
                remoteLogin = remote;
                clientImpl.setAccountManager(remoteLogin);
                if (isServiceProcess == TextUtils.equals(context.getPackageName(), componentName.getClassName())) {
                    Logger.info(TAG, "current pid service");
                }
                // Order matters: listeners are attached and local token and user data are pushed
                // before the pending callback reports success, so the caller sees a service that
                // is already set up.
                dispatchListeners();
                clientImpl.syncData2Service();
                notifyResult(true, null, null);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }

        });
    }

    public final void dispatchListeners() {
        int listenerSize = loginListeners.beginBroadcast();
        // With no stored listeners the default stub is registered, which also adds it to
        // loginListeners for later reconnects.
        if (listenerSize > 0) {
            for (int i = 0; i < listenerSize; i++) {
                AccountCallbacks item = loginListeners.getBroadcastItem(i);
                addLoginListener(item);
            }
        } else {
            addLoginListener(loginListenerStub);
        }
        loginListeners.finishBroadcast();
    }

    /**
     * errorCode and errorMsg are only used on failure, and nothing happens when no callback is
     * pending.
     */
    public final void notifyResult(boolean success, String errorCode, String errorMsg) {
        if (loginCallback != null) {
            if (success) {
                loginCallback.onSuccess();
            } else {
                loginCallback.onFailure(errorCode, errorMsg);
            }
            loginCallback = null;
        }
    }

    /**
     * The app key goes to the impl at once, but the callback is completed only by a later bind
     * result or connection.
     */
    public void loginWithAppKey(String appKey, AccountManager.Callback response) {
        clientImpl.setAppKey(appKey, response);
        loginCallback = response;
    }

    public void unbindService() {
        Logger.debug(TAG, "client unbind");
        unregisterAllListeners();
        if (connector != null) {
            connector.unbindService();
        }
    }

    public void bindDevice(String email, String verifyCode, LoginCallback response) {
        clientImpl.bindDevice(email, verifyCode, response);
    }

    public void unbindDevice(String email, LoginCallback response) {
        clientImpl.unbindDevice(email, response);
    }

    @Override
    public void onServiceInit(Intent targetIntent) {
        // The packageName extra is read only for logging.
        if (targetIntent.getExtras() != null) {
            Logger.info(TAG, "onServiceInit %s", targetIntent.getExtras().get("packageName"));
        }
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        // ServiceConnector is run as a Runnable on a pool thread, so binding does not block the
        // caller.
        cachedThreadPool.execute(connector);
    }

    public String getAppKey() {
        return appKey;
    }

    public Token getCacheToken() {
        return clientImpl.getCacheToken();
    }

    public UserBean getCacheUser() {
        return clientImpl.getCacheUser();
    }

    public void getLoginQrCode(int loginType, LoginQrCodeCallback response) {
        clientImpl.getLoginQrCode(loginType, response);
    }

    public LoginTrackBase getTokenRefresher() {
        return tokenRefresher;
    }

    public void fetchUser(String loginCode, LoginCallback response) {
        clientImpl.fetchUser(loginCode, response);
    }

    public void getUserInfo(LoginCallback response) {
        clientImpl.getUserInfo(response);
    }

    public void setUserListener(String email, VerificationCodeCallback response) {
        clientImpl.setUserListener(email, response);
    }

    public boolean isAuth() {
        return clientImpl.isAuth();
    }

    public void loginOut(LogoutCallback response) {
        clientImpl.loginOut(response);
    }

    public void refreshToken(TokenRefreshCallback response) {
        clientImpl.refreshToken(response);
    }

    /**
     * Reverses the constructor: it unbinds and drops listeners, releases ServiceMonitor and
     * unregisters the connectivity receiver. A second call makes unregisterReceiver throw
     * IllegalArgumentException.
     */
    public void destroy() {
        unbindService();
        ServiceMonitor.getInstance(context).release();
        context.unregisterReceiver(connectivityReceiver);
    }
}
