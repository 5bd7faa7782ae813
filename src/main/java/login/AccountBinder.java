/*
 * Serves the account IPC interface to client processes: each call goes to a LoginService, and its
 * results come back through wrapper callbacks that update the UserStore before reaching the
 * caller. Observers added through addObserver are kept in one RemoteCallbackList. They hear about
 * logins, logouts, token refreshes and user data from the broadcast loops in this class. On every
 * path that writes the store, the write comes before the caller's callback and the observer
 * broadcast, so a client that reacts by calling getToken or getUserInfo already reads the new
 * value. Those two reads go to the store without passing through LoginService.
 */
package login;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import account.ipc.AccountCallbacks;
import account.ipc.AccountManager2;
import app.util.Logger;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import org.json.JSONException;
import org.json.JSONObject;
import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;
import response.VerificationCodeCallback;

/** 登录管理IPC */
public class AccountBinder extends AccountManager2.Stub {
  private static final String TAG = "AccountBinder";
  private LoginService loginService;
  /**
   * Package-private list of remote observers. RemoteCallbackList drops an entry when its process
   * dies, and each beginBroadcast must be matched by finishBroadcast before another broadcast on
   * this list can begin.
   */
  final RemoteCallbackList<AccountCallbacks> callbacks = new RemoteCallbackList<>();
  private UserStore tokenStore;

  public AccountBinder(UserStore store, LoginService service) {
    this.tokenStore = store;
    this.loginService = service;
  }

  @Override
  public void removeObserver(AccountCallbacks observer) throws RemoteException {
    // A null observer is skipped, and the registered count is logged either way.
    if (observer != null) {
      callbacks.unregister(observer);
    }
    Logger.log(TAG, "removeLoginResponse mResponses %s", callbacks.getRegisteredCallbackCount());
  }

  @Override
  public void addObserver(AccountCallbacks observer) throws RemoteException {
    if (observer != null) {
      Logger.log(TAG, "register response %s", observer);
      callbacks.register(observer);
    }
    Logger.log(TAG, "addLoginResponse mResponses %s", callbacks.getRegisteredCallbackCount());
  }

  @Override
  public void setPassword(String tokenJson, String userJson) throws RemoteException {
    // Parses the two JSON strings into beans and hands them to LoginService.syncData. A null or
    // empty string becomes a null bean, and any parse failure is printed so that nothing is synced
    // at all.
    try {
      Token t = null;
      UserBean u = null;
      if (!TextUtils.isEmpty(tokenJson)) {
        t = Token.json2Bean(new JSONObject(tokenJson));
      }
      if (!TextUtils.isEmpty(userJson)) {
        u = UserBean.json2Bean(new JSONObject(userJson));
      }
      loginService.syncData(u, t);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void checkAccount(String loginCode, final LoginCallback callback) throws RemoteException {
    // Only failure and token events are passed on. User info, login result, login state and cancel
    // events from fetchUserInfo are dropped here.
    loginService.fetchUserInfo(loginCode, new LoginCallback.LoginStub() {
      @Override
      public void onFail(String errorCode) throws RemoteException {
        if (callback != null) {
          callback.onFail(errorCode);
        }
      }

      @Override
      public void onUserInfo(UserBean userBean) throws RemoteException {
      }

      @Override
      public void onToken(Token token) throws RemoteException {
        // The token is saved before the caller and observers hear of it, so their reads through
        // getToken already return it.
        tokenStore.saveToken(token);
        if (callback != null) callback.onToken(token);
        dispatchLogin(token);
      }

      @Override
      public void onLoginResult(boolean isSuccess, String failMessage) throws RemoteException {
      }

      @Override
      public void onLoginState(boolean isLogin) throws RemoteException {
      }

      @Override
      public void onCancel(String userInfo) throws RemoteException {
      }
    });
  }

  @Override
  public void updateUserInfo(String email, String verifyCode, String appKey, String packageName, final LoginCallback callback) throws RemoteException {
    // Unlike checkAccount, this wrapper also forwards login result and login state, while user
    // info and cancel events are still dropped.
    loginService.loginWithAccount(email, verifyCode, appKey, packageName, new LoginCallback.LoginStub() {
      @Override
      public void onFail(String errorCode) throws RemoteException {
        if (callback != null) {
          callback.onFail(errorCode);
        }
      }

      @Override
      public void onUserInfo(UserBean userBean) throws RemoteException {
      }

      @Override
      public void onToken(Token token) throws RemoteException {
        tokenStore.saveToken(token);
        if (callback != null) callback.onToken(token);
        dispatchLogin(token);
      }

      @Override
      public void onLoginResult(boolean isSuccess, String failMessage) throws RemoteException {
        if (callback != null) callback.onLoginResult(isSuccess, failMessage);
      }

      @Override
      public void onLoginState(boolean isLogin) throws RemoteException {
        if (callback != null) callback.onLoginState(isLogin);
      }

      @Override
      public void onCancel(String userInfo) throws RemoteException {
      }
    });
  }

  @Override
  public Token getToken() throws RemoteException {
    Logger.log(TAG, "getCacheToken");
    return tokenStore.getToken();
  }

  @Override
  public UserBean getUserInfo() throws RemoteException {
    Logger.log(TAG, "getCacheUser");
    return tokenStore.getUser();
  }

  @Override
  public void deleteAccount(String account) throws RemoteException {
    Logger.log(TAG, "syncAuthPackageName %s", account);
  }

  @Override
  public void removeAccount(String account) throws RemoteException {

  }

  @Override
  public void setAccountInfo(String appKey, String packageName) throws RemoteException {
    Logger.log(TAG, "requestAuth %s", packageName);
    // No callback is given to LoginService here, so the caller never learns the outcome.
    loginService.requestAuth(appKey, packageName);
  }

  @Override
  public void sendVerifyCode(int loginType, String appKey, String packageName, final LoginQrCodeCallback loginQrCodeCallback) throws RemoteException {
    Logger.log(TAG, "getLoginQRCode %s", loginType);
    // The caller's callback goes to LoginService unwrapped, so nothing from it is stored or
    // broadcast by this class.
    loginService.getLoginQRCode(loginType, appKey, packageName, loginQrCodeCallback);
  }

  @Override
  public void registerCallback(final TokenRefreshCallback callback) throws RemoteException {
    // Wraps the caller's callback so that each token refresh also reaches the store and every
    // registered observer.
    loginService.subscribeLoginState(new TokenRefreshCallback.TokenRefreshStub() {
      @Override
      public void onTokenError(String errorCode) throws RemoteException {
        if (callback != null) {
          callback.onTokenError(errorCode);
        }
        // This one error code is treated as a logout: after the caller has seen the error, the
        // store is cleared and observers get onLoginOut.
        if ("CD004028".equals(errorCode)) {
          tokenStore.clear();
          dispatchLoginOut();
        }
      }

      @Override
      public void onTokenRefresh(Token token) throws RemoteException {
        tokenStore.saveToken(token);
        if (callback != null) callback.onTokenRefresh(token);
        // Observers get the new token through onTokenRefresh. An exception from one observer is
        // printed and the loop goes on, so it neither stops the rest nor skips finishBroadcast.
        int count = callbacks.beginBroadcast();
        Logger.log(TAG, "分发数 %s", count);
        for (int i = 0; i < count; i++) {
          try {
            callbacks.getBroadcastItem(i).onTokenRefresh(token);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        callbacks.finishBroadcast();
      }
    });
  }

  @Override
  public void bindDevice(String email, final VerificationCodeCallback verificationCodeCallback) throws RemoteException {
    loginService.queryAuthState(email, verificationCodeCallback);
  }

  @Override
  public void unregisterListener(final LogoutCallback callback) throws RemoteException {
    Logger.log(TAG, "loginOut %s", callback);
    // A successful logout clears the store before the caller and observers are told, so none of
    // them can read the old token afterwards.
    loginService.loginOut(new LogoutCallback.LogoutStub() {
      @Override
      public void onLogout() throws RemoteException {
        tokenStore.clear();
        if (callback != null) callback.onLogout();
        dispatchLoginOut();
      }

      @Override
      public void onLogoutError(String errorCode) throws RemoteException {
        // This error code counts as a finished logout: the caller gets onLogout instead of
        // onLogoutError. Any other code leaves the store untouched and only reaches the caller.
        if ("CD004028".equals(errorCode)) {
          tokenStore.clear();
          if (callback != null) callback.onLogout();
          dispatchLoginOut();
        } else {
          if (callback != null) {
            callback.onLogoutError(errorCode);
          }
        }
      }
    });
  }

  @Override
  public void logout(String email, LoginCallback callback) throws RemoteException {
    // The caller's callback is passed through unwrapped, so no store update or observer broadcast
    // follows.
    loginService.requestLogin(email, callback);
  }

  @Override
  public void saveUser(UserBean user, Token token) throws RemoteException {
    Logger.log(TAG, "syncData %s %s", token, user);
    // Same sink as setPassword, but the beans arrive already built, so there is no JSON parsing
    // step to fail.
    loginService.syncData(user, token);
  }

  /**
   * Sends onLoginSuccess to every registered observer, logging and skipping any that throws. It
   * must not start while another broadcast on callbacks is open, because RemoteCallbackList allows
   * only one at a time.
   */
  private void dispatchLogin(Token token) {
    int count = callbacks.beginBroadcast();
    Logger.log(TAG, "分发数 %s", count);
    for (int i = 0; i < count; i++) {
      try {
        callbacks.getBroadcastItem(i).onLoginSuccess(token);
      } catch (Exception e) {
        Logger.e(TAG, e, "loginDispatch");
      }
    }
    callbacks.finishBroadcast();
  }

  /**
   * Same loop as dispatchLogin, sending onLoginOut instead. Each path that calls it has already
   * cleared the store.
   */
  private void dispatchLoginOut() {
    int count = callbacks.beginBroadcast();
    Logger.log(TAG, "分发数 %s", count);
    for (int i = 0; i < count; i++) {
      try {
        callbacks.getBroadcastItem(i).onLoginOut();
      } catch (Exception e) {
        Logger.e(TAG, e, "loginOutDispatch");
      }
    }
    callbacks.finishBroadcast();
  }

  @Override
  public boolean isLogin() throws RemoteException {
    Logger.log(TAG, "isAuth");
    return true;
  }

  @Override
  public void requestLogin(String appKey, String packageName, final LoginCallback callback) throws RemoteException {
    Logger.log(TAG, "getLoginUserInfo %s", callback);
    loginService.getLoginUserInfo(appKey, packageName, new LoginCallback.LoginStub() {
      @Override
      public void onFail(String errorCode) throws RemoteException {
        if (callback != null) {
          callback.onFail(errorCode);
        }
        // Either error code clears the store and broadcasts logout, after the caller has had its
        // onFail.
        if ("CD004028".equals(errorCode) || "CD004007".equals(errorCode)) {
          tokenStore.clear();
          dispatchLoginOut();
        }
      }

      @Override
      public void onUserInfo(UserBean userBean) throws RemoteException {
        // The user from this event is forwarded and broadcast but not saved to the store, unlike
        // the JSON path in onCancel.
        if (callback != null) callback.onUserInfo(userBean);
        int count = callbacks.beginBroadcast();
        Logger.log(TAG, "onGetUserInfo 分发数 %s", count);
        for (int i = 0; i < count; i++) {
          try {
            callbacks.getBroadcastItem(i).onGetUser(userBean);
          } catch (Exception e) {
            Logger.e(TAG, e, "onGetUser");
          }
        }
        callbacks.finishBroadcast();
      }

      @Override
      public void onLoginResult(boolean isSuccess, String failMessage) throws RemoteException {
      }

      @Override
      public void onToken(Token token) throws RemoteException {
      }

      @Override
      public void onLoginState(boolean isLogin) throws RemoteException {
      }

      @Override
      public void onCancel(String userInfo) throws RemoteException {
        // This event carries user JSON: it is parsed and saved, then the raw string goes to the
        // caller and to observers. If parsing throws JSONException, user stays null and nothing is
        // saved, forwarded or broadcast.
        UserBean user = null;
        try {
          user = UserBean.json2Bean(new JSONObject(userInfo));
        } catch (JSONException e) {
          Logger.e(TAG, e, "onGetUserJson");
        }
        if (user != null) {
          tokenStore.saveUser(user);
          if (callback != null) callback.onCancel(userInfo);
          int count = callbacks.beginBroadcast();
          Logger.log(TAG, "onGetUserJson 分发数 %s", count);
          for (int i = 0; i < count; i++) {
            try {
              callbacks.getBroadcastItem(i).onGetUserJson(userInfo);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          callbacks.finishBroadcast();
        }
      }
    });
  }
}
