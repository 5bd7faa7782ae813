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

  void fetchUserInfo(String clientId, LoginCallback callback);

  void requestAuth(String packageName, String company);

  /** 订阅Token刷新 */
  void subscribeLoginState(TokenRefreshCallback callback);

  void loginWithAccount(String appId, String appSecret, String channel, String account, LoginCallback callback);

  /** 同步用户数据 */
  void syncData(UserBean user, Token token);

  /** 获取登录二维码 */
  void getLoginQRCode(int type, String loginUrl, String socketUrl, LoginQrCodeCallback callback);

  /** 退出登录 */
  void loginOut(LogoutCallback callback);

  void queryAuthState(String clientId, VerificationCodeCallback callback);

  void getLoginUserInfo(String source, String channel, LoginCallback callback);

  void requestLogin(String id, LoginCallback callback);
}
