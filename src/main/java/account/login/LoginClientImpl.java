/*
 * Forwards account operations to the remote AccountManager2 binder set by setAccountManager, and
 * copies what it reads back into a local UserStore. Each remote call first checks remoteAccount.
 * While it is null, before connection or after clearAccountManager, calls do nothing and getters
 * return null or false. Failures are caught rather than thrown. The field is volatile because
 * loopRequestAuth polls it from its own thread.
 */
package account.login;

import account.ipc.AccountManager;
import account.ipc.AccountManager2;
import android.content.Context;
import android.os.RemoteException;
import app.util.Logger;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import login.UserStore;
import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;
import response.VerificationCodeCallback;

public class LoginClientImpl {
    public static final String TAG = "LoginClientImpl";
    public Context context;
    public UserStore tokenCache;
    public String appKey;

    public volatile AccountManager2 remoteAccount;

    public LoginClientImpl(Context context, UserStore tokenStore) {
        this.context = context;
        this.tokenCache = tokenStore;
    }

    public Token getCacheToken() {
        Logger.debug(TAG, "getCacheToken %s", remoteAccount);
        if (remoteAccount != null) {
            try {
                // Each read from the service also overwrites the local cache, so a later
                // syncData2Service pushes back what the service last returned.
                Token accessToken = remoteAccount.getToken();
                tokenCache.saveToken(accessToken);
                return accessToken;
            } catch (RemoteException e) {
                Logger.error(TAG, e, "getCacheToken");
            }
        }
        // null means no connection or a failed call, not necessarily that no token exists.
        return null;
    }

    public UserBean getCacheUser() {
        Logger.debug(TAG, "getCacheUser %s", remoteAccount);
        if (remoteAccount != null) {
            try {
                UserBean userInfo = remoteAccount.getUserInfo();
                tokenCache.saveUser(userInfo);
                return userInfo;
            } catch (RemoteException e) {
                Logger.error(TAG, e, "getCacheUser");
            }
        }
        return null;
    }

    public void getLoginQrCode(int loginType, LoginQrCodeCallback response) {
        Logger.debug(TAG, "getLoginQrCode type %s appKey %s %s", loginType, appKey, remoteAccount);
        if (remoteAccount != null) {
            try {
                // Sends the app key from setAppKey and this package name; appKey is null if
                // setAppKey was never called.
                remoteAccount.sendVerifyCode(loginType, appKey, context.getPackageName(), response);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "getLoginQrCode");
            }
        }
    }

    public void setUserListener(String email, VerificationCodeCallback response) {

    }

    public void unbindDevice(final String email, final LoginCallback response) {
        Logger.debug(TAG, "unbindDevice %s response %s %s", email, response, remoteAccount);
        if (remoteAccount != null) {
            try {
                remoteAccount.logout(email, response);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "unbindDevice");
            }
        }
    }

    public void bindDevice(String email, String verifyCode, final LoginCallback response) {

    }

    public void fetchUser(final String loginCode,final LoginCallback response) {
        if (remoteAccount != null) {
            try {
                remoteAccount.checkAccount(loginCode, response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getUserInfo(final LoginCallback response) {
        Logger.debug(TAG, "getUserInfo %s", remoteAccount);
        if (remoteAccount != null) {
            try {
                remoteAccount.requestLogin(appKey, context.getPackageName(), response);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "getUserInfo");
            }
        }
    }

    public boolean isAuth() {
        Logger.debug(TAG, "isAuth %s", remoteAccount);
        if (remoteAccount != null) {
            try {
                // A RemoteException counts as not authenticated, the same as having no connection.
                return remoteAccount.isLogin();
            } catch (RemoteException e) {
                Logger.error(TAG, e, "isAuth");
            }
        }
        return false;
    }

    public void loginOut(LogoutCallback response) {
        Logger.debug(TAG, "loginOut %s", remoteAccount);
        if (remoteAccount != null) {
            try {
                remoteAccount.unregisterListener(response);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "loginOut");
            }
        }
    }


    public final void loopRequestAuth() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountManager2 manager;
                // Polls once a second until a binder is set, then sends the app key and package
                // name once. An interrupt is only printed and polling continues, so the thread
                // lives until a connection arrives.
                do {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while ((manager = remoteAccount) == null);
                try {
                    Logger.info(TAG, "mIAccountManager %s", manager);
                    manager.setAccountInfo(appKey, context.getPackageName());
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "loopRequestAuth");
                }
            }
        }).start();
    }

    public void refreshToken(TokenRefreshCallback response) {
        Logger.info(TAG, "refreshToken %s", remoteAccount);
        if (remoteAccount != null) {
            try {
                remoteAccount.registerCallback(response);
            } catch (RemoteException e) {
                Logger.error(TAG, e, "refreshToken");
            }
        }
    }

    /**
     * The callback parameter is ignored here; LoginClient keeps it.
     */
    public void setAppKey(String appKey, AccountManager.Callback callback) {
        this.appKey = appKey;
    }

    public void setAccountManager(AccountManager2 accountManager) {
        this.remoteAccount = accountManager;
    }

    public void syncData2Service() {
        if (remoteAccount != null) {
            try {
                String tokenJson = null;
                String userJson;
                // Token and user are each serialised to JSON, or sent as null when absent, and
                // both go to the service in a single setPassword call.
                Token token = this.tokenCache.getToken();
                if (token != null) {
                    tokenJson = this.tokenCache.getToken().convert2Json().toString();
                }
                UserBean userBean = this.tokenCache.getUser();
                if (userBean != null) {
                    userJson = this.tokenCache.getUser().convert2Json().toString();
                } else {
                    userJson = null;
                }
                // only whether a token exists is logged, never the token itself
                Logger.info(TAG, "syncData %s", tokenJson != null);
                Logger.info(TAG, "syncData %s", userJson);
                remoteAccount.setPassword(tokenJson, userJson);
            } catch (Exception e) {
                Logger.error(TAG, e, "syncData2Service");
            }
        }
    }

    /**
     * Called from LoginClient when the service is unbound.
     */
    public void clearAccountManager() {
        this.remoteAccount = null;
    }
}
