/*
 * Keeps the current user and token in memory and mirrors each into a file and a preferences entry,
 * with locations chosen by AccountPaths from the login mode. getInstance hands out one instance
 * per mode. The constructor loads both values from their files, and the getters fall back to the
 * preferences copy when a file is empty. Clearing keeps a timestamp-only token on disk rather than
 * removing the token.
 */
package login;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PrefsUtils;
import cardoor.util.AccountPaths;
import cardoor.util.FileUtils;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户管理类
 */
public class UserManager implements UserStore {
  /**
   * One instance per mode; the first context passed for a mode is the one that instance keeps.
   */
  private static final HashMap<Integer, UserManager> instances = new HashMap<>();
  private static final String TAG = "UserMgr";
  private volatile UserBean user;
  private volatile Token token;
  private Context context;
  private final Object lock = new Object();
  private AccountPaths storage;

  public UserManager(Context context, int mode) {
    this.context = context;
    // MODE_SECONDARY selects the secondary file and key set; any other mode value uses the primary
    // set.
    this.storage = new AccountPaths(mode == LoginMode.MODE_SECONDARY);
    String token = FileUtils.readTextFile(this.storage.getTokenFile(context).getAbsolutePath());
    String user = FileUtils.readTextFile(storage.getUserFile(context).getAbsolutePath());
    // Only the files are read here, not preferences. A parse failure in either file clears both
    // values and rewrites storage through clear().
    try {
      if (!TextUtils.isEmpty(token)) {
        this.token = Token.json2Bean(new JSONObject(token));
      }
      if (!TextUtils.isEmpty(user)) {
        this.user = UserBean.json2Bean(new JSONObject(user));
      }
    } catch (Exception e) {
      Logger.e(TAG, e, TAG);
      clear();
    }
  }

  public static synchronized UserManager getInstance(Context context, int mode) {
    UserManager instance = instances.get(mode);
    if (instance == null) {
      instance = new UserManager(context, mode);
      instances.put(mode, instance);
    }
    return instance;
  }

  @Override
  public Token getToken() {
    synchronized (lock) {
      // Loads only when no token is held, trying the file first and the preferences copy second; a
      // parse error is logged and token stays null. After clear() the file holds the
      // timestamp-only token, so this reload parses that placeholder rather than stopping at an
      // empty file.
      if (token == null) {
        String tokenStr = FileUtils.readTextFile(this.storage.getTokenFile(context).getAbsolutePath());
        if (TextUtils.isEmpty(tokenStr)) {
          Logger.d(TAG, "read token by sdcard is empty");
          tokenStr = PrefsUtils.getString(context, this.storage.getTokenKey(), null);
        }
        try {
          if (!TextUtils.isEmpty(tokenStr)) {
            this.token = Token.json2Bean(new JSONObject(tokenStr));
          } else {
            Logger.d(TAG, "token is empty");
          }
        } catch (Exception e) {
          Logger.e(TAG, e, "getTokenBean");
        }
      }
    }
    return token;
  }

  @Override
  public UserBean getUser() {
    // Same file-then-preferences fallback as getToken, but without taking lock.
    if (user == null) {
      String userStr = FileUtils.readTextFile(this.storage.getUserFile(context).getAbsolutePath());
      if (TextUtils.isEmpty(userStr)) {
        Logger.d(TAG, "read user by sdcard is empty");
        userStr = PrefsUtils.getString(context, this.storage.getUserKey(), null);
      }
      try {
        if (!TextUtils.isEmpty(userStr)) {
          user = UserBean.json2Bean(new JSONObject(userStr));
        } else {
          Logger.d(TAG, "user is empty");
        }
      } catch (Exception e) {
        Logger.e(TAG, e, "getUser");
      }
    }
    return user;
  }

  @Override
  public void refresh() {
  }

  @Override
  public void clear() {
    Logger.d(TAG, "clear account");
    // The user is removed from file and preferences. The token file and preference are instead
    // overwritten with a new Token that carries only the current time. If building that JSON
    // throws, only the token file is deleted and the preference keeps its old value.
    this.token = null;
    this.user = null;
    FileUtils.deleteFile(this.storage.getUserFile(context).getAbsolutePath());
    PrefsUtils.putString(context, this.storage.getUserKey(), null);
    try {
      JSONObject oldObject = new Token().setTokenTime(System.currentTimeMillis()).convert2Json();
      FileUtils.writeLine(this.storage.getTokenFile(context).getAbsolutePath(), oldObject.toString(), false);
      PrefsUtils.putString(context, this.storage.getTokenKey(), oldObject.toString());
      Logger.d(TAG, "clear account finish");
    } catch (Exception e) {
      Logger.e(TAG, e, "clear");
      FileUtils.deleteFile(this.storage.getTokenFile(context).getAbsolutePath());
    }
  }

  @Override
  public void saveUser(UserBean user) {
    this.user = user;
    // A non-null user whose convert2Json returns null changes only the in-memory value, and
    // storage keeps the previous user.
    if (this.user != null) {
      JSONObject o = this.user.convert2Json();
      if (o != null) {
        FileUtils.writeLine(this.storage.getUserFile(context).getAbsolutePath(), o.toString(), false);
        PrefsUtils.putString(context, this.storage.getUserKey(), o.toString());
        Logger.log(TAG, "save user finish %s", this.user);
      }
    } else {
      FileUtils.deleteFile(this.storage.getUserFile(context).getAbsolutePath());
      PrefsUtils.putString(context, this.storage.getUserKey(), null);
      Logger.log(TAG, "clear user finish");
    }
  }

  @Override
  public void saveToken(Token token) {
    synchronized (lock) {
      this.token = token;
      if (this.token != null) {
        JSONObject o = this.token.convert2Json();
        // As with saveUser, a null JSON result leaves the stored token unchanged on disk and in
        // preferences.
        if (o != null) {
          FileUtils.writeLine(this.storage.getTokenFile(context).getAbsolutePath(), o.toString(), false);
          PrefsUtils.putString(context, this.storage.getTokenKey(), o.toString());
          Logger.log(TAG, "save token finish %s", token);
        }
      } else {
        // A null token is stored as a timestamp-only Token, matching clear(). Only if building it
        // throws are the file and preference removed.
        try {
          JSONObject o = new Token().setTokenTime(System.currentTimeMillis()).convert2Json();
          FileUtils.writeLine(this.storage.getTokenFile(context).getAbsolutePath(), o.toString(), false);
          PrefsUtils.putString(context, this.storage.getTokenKey(), o.toString());
          Logger.log(TAG, "clear token finish");
        } catch (Exception e) {
          Logger.e(TAG, e, "clear token bean exception");
          FileUtils.deleteFile(this.storage.getTokenFile(context).getAbsolutePath());
          PrefsUtils.putString(context, this.storage.getTokenKey(), null);
        }
      }
    }
  }
}
