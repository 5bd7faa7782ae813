/*
 * Storage contract for the signed-in user and token that AccountBinder reads and writes,
 * implemented by UserManager.
 */
package login;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

public interface UserStore {
  // 获取用户信息
  UserBean getUser();

  // 获取Token
  Token getToken();

  void refresh();

  // 清除用户数据
  void clear();

  // 保存用户数据
  void saveUser(UserBean user);

  // 保存Token
  void saveToken(Token token);
}
