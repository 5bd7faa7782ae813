/*
 * Operations that AccountBinder forwards its IPC calls to. Most report back through the callback
 * given. AccountBinder often wraps that callback so it can update its store and observers first.
 */
package login;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;
import response.VerificationCodeCallback;

public interface LoginService {
  void connect();

  void disconnect();

  void fetchUserInfo(String loginCode, LoginCallback callback);

  /**
   * Takes no callback, so no result reaches whoever calls it.
   */
  void requestAuth(String appKey, String packageName);

  /** 订阅Token刷新 */
  void subscribeLoginState(TokenRefreshCallback callback);

  void loginWithAccount(String email, String verifyCode, String appKey, String packageName, LoginCallback callback);

  /** 同步用户数据 */
  void syncData(UserBean user, Token token);

  /** 获取登录二维码 */
  void getLoginQRCode(int loginType, String appKey, String packageName, LoginQrCodeCallback callback);

  /** 退出登录 */
  void loginOut(LogoutCallback callback);

  void queryAuthState(String email, VerificationCodeCallback callback);

  void getLoginUserInfo(String appKey, String packageName, LoginCallback callback);

  void requestLogin(String email, LoginCallback callback);
}
