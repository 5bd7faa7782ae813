/*
 * Implements LoginService by building HTTP requests with HttpRequest.Builder and enqueuing them on
 * the shared NetworkClient. Each result comes back in a Callback that parses the JSON reply,
 * compares its "code" field with "0" and passes the outcome to the caller's callback, catching and
 * logging a RemoteException in most paths. Tokens from login replies, refresh replies and syncData
 * are written to the UserStore and passed on to the AccountConnector held in twCore, and
 * cachedToken stops an unchanged token from being sent twice. The useDtf flag selects the
 * authorization header name, the expiry key in token replies, the user-info request shape and the
 * connector's constructor argument.
 */
package login;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.mellator.user.bean.SimInfo;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

import http.Callback;
import http.RequestOptions;

import app.util.Logger;

import cardoor.util.LoginUtils;
import cardoor.util.SimUtils;

import device.DeviceInfo;

import systemenv.SystemEnvDelegate;
import systemenv.SystemProperties;

import response.LoginCallback;
import response.LoginQrCodeCallback;
import response.LogoutCallback;
import response.TokenRefreshCallback;
import response.VerificationCodeCallback;

import network.HttpRequest;
import network.NetworkClient;
import network.RequestBuilder;

import api.ApiUrls;

import java.util.HashMap;
import java.util.List;

import javax.security.auth.login.LoginException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginServiceImpl implements LoginService {
    public static final String TAG = "LoginServiceImpl";
    /**
     * true: authorize with the D-T-F header, otherwise with Authorization
     */
    public boolean useDtf;
    public final Context context;
    /**
     * Tokens and user data are persisted here. Authorized calls read the token from it first, and
     * login, refresh, sync and user-info replies write to it.
     */
    public final UserStore tokenStore;
    /**
     * disconnect sets this to null, and clearSession, parseLoginResult and sendTokenToTwCore each
     * check for null before using it.
     */
    public AccountConnector twCore;
    /**
     * Holds the last token that sendTokenToTwCore handed to the connector, compared by access and
     * refresh strings. It is held only in memory, so it starts null and the first token sent
     * through that method always goes out.
     */
    public Token cachedToken;

    public LoginServiceImpl(Context appContext,
                            boolean dtf, UserStore store) {
        context = appContext;
        tokenStore = store;
        useDtf = dtf;
        // The connector's argument is fixed here from the dtf parameter, so assigning useDtf later
        // changes headers and JSON keys but not this connector.
        twCore = new AccountConnector(dtf ? 1003 : 1002);
    }

    /**
     * Sends a signed GET to the unbind-device endpoint with the URL-encoded email and reports the
     * reply's success flag and code through onLoginResult. If the reply is not JSON, the raw reply
     * text is passed back as the state with success false. A RemoteException in that fallback is
     * rethrown as a RuntimeException. A null callback makes the request fire-and-forget.
     */
    @Override
    public void requestLogin(String email, LoginCallback response) {
        Logger.debug(TAG, "accountUnbindDevice " + email);
        RequestBuilder builder = new HttpRequest.Builder();
        builder.request.method = "GET";
        builder.request.url = ApiUrls.UNBIND_DEVICE + "?email=" + Uri.encode(email);
        builder.request.signed = true;
        builder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    Logger.debug(TAG, "accountUnbindDevice %s", json);
                    JSONObject object = new JSONObject(json);
                    String state = object.optString("code");
                    // optBoolean gives false when "success" is missing, so such a reply is
                    // reported as unsuccessful.
                    boolean success = object.optBoolean("success");
                    if (response != null) {
                        response.onLoginResult(success, state);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e, "accountUnbindDevice error");
                    if (response != null) {
                        try {
                            response.onLoginResult(false, json);
                        } catch (RemoteException e1) {
                            throw new RuntimeException(e1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.error(TAG, exception, "accountUnbindDevice onError");
                try {
                    if (response != null) {
                        response.onFail(exception.getMessage());
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "accountUnbindDevice onError");
                }
            }
        };
        HttpRequest request = builder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * Refreshes the stored token. With no stored token or an empty access string it reports "token
     * is empty" at once and sends nothing. Otherwise the refresh token goes in the query and the
     * access token in the header. Code "0" with a data object saves a new time-stamped token and
     * passes it to onTokenRefresh, and any other code goes to onTokenError.
     */
    @Override
    public void subscribeLoginState(TokenRefreshCallback response) {
        if (response == null) {
            Logger.warn(TAG, "response is null");
            return;
        }
        Token token = tokenStore.getToken();
        if (token == null || TextUtils.isEmpty(token.getToken())) {
            try {
                response.onTokenError("token is empty");
            } catch (RemoteException e) {
                Logger.error(TAG, e, "onGetTokenFailure");
            }
            Logger.warn(TAG, "token is empty");
            return;
        }
        Logger.debug(TAG, "refreshToken");
        // The URL is REFRESH_TOKEN followed directly by refreshToken=<value>, so any '?' or '&'
        // separator has to be part of the constant itself.
        StringBuilder builder = new StringBuilder(ApiUrls.REFRESH_TOKEN)
                .append("refreshToken=").append(token.getRefreshToken());
        RequestOptions options = RequestOptions.createDefault();
        // Only the header name depends on useDtf; the value is the bare access token in both
        // modes.
        options.putHeader(useDtf ? "D-T-F" : "Authorization", token.getToken());
        RequestBuilder requestBuilder = new HttpRequest.Builder();
        requestBuilder.request.method = "GET";
        requestBuilder.request.url = builder.toString();
        requestBuilder.request.headers = options;
        requestBuilder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                Logger.debug(TAG, "refreshToken onSuccess %s", json);
                try {
                    JSONObject object = new JSONObject(json);
                    String code = object.optString("code");
                    if ("0".equals(code)) {
                        JSONObject tokenObj = object.optJSONObject("data");
                        // A code "0" reply with no data object triggers neither onTokenRefresh nor
                        // onTokenError.
                        if (tokenObj != null) {
                            Token ntt = new Token();
                            String token = tokenObj.optString("token");
                            String refresh_token = tokenObj.optString("refresh_token");
                            // The expiry key is expires_in when useDtf and expiresIn otherwise;
                            // optInt yields 0 when the key is missing.
                            int expire = tokenObj.optInt(useDtf ? "expires_in" : "expiresIn");
                            ntt.setToken(token).setExpireTime(expire)
                                    .setRefreshToken(refresh_token).setTokenTime(System.currentTimeMillis());
                            tokenStore.saveToken(ntt);
                            response.onTokenRefresh(ntt);
                        }
                    } else {
                        response.onTokenError(code);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e, "refreshToken onSuccess");
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.error(TAG, exception, "refreshToken onError");
                try {
                    // A LoginException is reported as the fixed code CD004028, which loginOut also
                    // accepts as logged out. The error callback runs before clearSession notifies
                    // the connector.
                    String msg = exception instanceof LoginException ?
                            "CD004028" : exception.getMessage();
                    response.onTokenError(msg);
                    if (exception instanceof LoginException) {
                        clearSession();
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "refreshToken onError");
                }
            }
        };
        HttpRequest request = requestBuilder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * Asks the verification-code endpoint for the given email with a signed GET. Code "0" calls
     * onCodeSent and any other code is passed to onError. No stored token is needed for this call.
     */
    @Override
    public void queryAuthState(String email, VerificationCodeCallback callback) {
        Logger.debug(TAG, "getVerificationCode %s", email);
        RequestBuilder builder = new HttpRequest.Builder();
        builder.request.method = "GET";
        // The constant is joined directly to "email=", so the separator must come from
        // VERIFICATION_CODE; requestLogin, by contrast, adds its own '?'.
        builder.request.url = ApiUrls.VERIFICATION_CODE + "email=" + Uri.encode(email);
        builder.request.signed = true;
        builder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    Logger.debug(TAG, "getVerificationCode success %s", json);
                    JSONObject object = new JSONObject(json);
                    String state = object.optString("code");
                    if ("0".equals(state)) {
                        if (callback != null) {
                            callback.onCodeSent();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(state);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e, "getVerificationCode onSuccess");
                }

            }

            @Override
            public void onFailure(Exception exception) {
                Logger.error(TAG, exception, "getVerificationCode onError");
                try {
                    if (callback != null) {
                        callback.onError(exception.getMessage());
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "getVerificationCode onError");
                }
            }
        };
        HttpRequest request = builder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * Logs in with email and verification code. It POSTs a signed JSON body that identifies the
     * calling app by package name and signing-certificate SHA-1, plus the device cid and model.
     * The reply goes to parseLoginResult, which saves the token and hands it to the callback and
     * the connector. When no package name is found it returns without calling the callback.
     */
    @Override
    public void loginWithAccount(String email, String verifyCode, String appKey, String packageName, LoginCallback callback) {
        Logger.debug(TAG, "getAccountLoginResult %s %s", email, verifyCode);
        // Binder.getCallingUid gives the IPC caller's uid only while serving an incoming binder
        // call; in a local call it is this process's own uid.
        int callingUid = Binder.getCallingUid();
        Logger.debug(TAG, "calling uid %s", callingUid);
        // app callers are identified by the package of their uid, not by the passed name
        if (callingUid >= 10000) {
            packageName = context.getPackageManager().getNameForUid(callingUid);
        }
        // Uids below 10000 are system ids on Android, and for them the passed name is kept.
        // getNameForUid may return null, in which case this check ends the call silently.
        if (TextUtils.isEmpty(packageName)) return;
        // The server receives this SHA-1 together with appKey and packageName to identify the
        // calling app.
        String sha1 = LoginUtils.getAppSignatureSha1(context, packageName);
        Logger.debug(TAG, "packageName %s\n" +
                " sha1 %s\n" +
                " appKey %s\n", packageName, sha1, appKey);
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("verifyCode", verifyCode);
        params.put("cid", DeviceInfo.instance.getCid());
        params.put("appKey", appKey);
        params.put("appSign", sha1);
        params.put("packageName", packageName);
        // supdCode is one of two fixed strings chosen by SystemEnvDelegate.isAlrato(), and plat is
        // Build.MODEL.
        params.put("supdCode", SystemEnvDelegate.isAlrato() ? "ALRATO" : "other");
        params.put("plat", Build.MODEL);
        Logger.debug(TAG, "login param %s", new JSONObject(params));
        RequestBuilder builder = new HttpRequest.Builder();
        builder.request.method = "POST";
        builder.request.url = ApiUrls.ACCOUNT_LOGIN;
        builder.request.jsonBody = new JSONObject(params);
        builder.request.signed = true;
        builder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.debug(TAG, "getAccountLoginResult %s", s);
                // The email is passed along so that a CD017002 reply can run the security check
                // for the same address.
                parseLoginResult(email, s, callback);
            }

            @Override
            public void onFailure(Exception e) {
                try {
                    if (callback != null) {
                        callback.onFail(e.getMessage());
                    }
                } catch (RemoteException remoteException) {
                    Logger.error(TAG, e, "getAccountLoginResult onError");
                }
            }
        };
        HttpRequest request = builder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    @Override
    public void requestAuth(String appKey, String packageName) {

    }

    /**
     * Requests a login QR code for the calling app. It POSTs, signed, the package, signature,
     * device cid, model, screen resolution, system version and, when available, a list of SIM
     * entries. Code "0" with data calls onResult with the qrcode string, the data's own code and
     * its expiresIn, and other codes go to onError. A null callback ends the call before any work
     * is done.
     */
    @Override
    public void getLoginQRCode(int loginType, String appKey, String packageName, LoginQrCodeCallback response) {
        if (response == null) {
            Logger.warn(TAG, "response is null");
            return;
        }
        int callingUid = Binder.getCallingUid();
        Logger.debug(TAG, "calling uid %s", callingUid);
        if (callingUid >= 10000) {
            packageName = context.getPackageManager().getNameForUid(callingUid);
        }
        // As in loginWithAccount, a missing package name ends the call without telling the
        // callback; here it is also logged.
        if (TextUtils.isEmpty(packageName)) {
            Logger.warn(TAG, "Cant not find package name by %s", callingUid);
            return;
        }
        String sha1 = LoginUtils.getAppSignatureSha1(context, packageName);
        Logger.debug(TAG, "packageName %s\n" +
                " sha1 %s\n" +
                " appKey %s\n", packageName, sha1, appKey);
        List<SimInfo> simInfos = SimUtils.getSimInfoList(context);
        // array stays null only when SimUtils returns null, and cardList is then left out of the
        // body; an empty list still sends an empty cardList array.
        JSONArray array = null;
        if (simInfos != null) {
            array = new JSONArray();
            for (SimInfo si : simInfos) {
                array.put(si.transformJson());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", DeviceInfo.instance.getCid());
        // The type field is sent only in non-DTF mode; with useDtf the loginType argument has no
        // effect.
        if (!useDtf) {
            params.put("type", loginType);
        }
        params.put("appKey", appKey);
        params.put("appSign", sha1);
        params.put("packageName", packageName);
        params.put("supdCode", SystemEnvDelegate.isAlrato() ? "ALRATO" : "other");
        params.put("plat", Build.MODEL);
        // Resolution is the width and height joined by 'x', for example 1080 and 1920 give
        // "1080x1920".
        params.put("resolution", LoginUtils.getScreenWidth(context) +
                "x" + LoginUtils.getScreenHeight(context));
        // When the property is unset, the literal "unKnow" is sent as sysVersion.
        String version = SystemProperties.getOrDefault("ro.tw.version", "unKnow");
        if (version != null) {
            params.put("sysVersion", version);
        }
        if (array != null) {
            params.put("cardList", array);
        }
        Logger.debug(TAG, "getLoginQrCode url %s %s", ApiUrls.LOGIN_QR_CODE, new JSONObject(params));
        RequestBuilder builder = new HttpRequest.Builder();
        builder.request.method = "POST";
        builder.request.url = ApiUrls.LOGIN_QR_CODE;
        builder.request.jsonBody = new JSONObject(params);
        builder.request.signed = true;
        builder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                Logger.debug(TAG, "getLoginQrCode onSuccess %s", json);
                try {
                    JSONObject result = new JSONObject(json);
                    String code = result.optString("code");
                    if ("0".equals(code)) {
                        JSONObject data = result.optJSONObject("data");
                        if (data != null) {
                            String uri = data.optString("qrcode");
                            String acc = data.optString("code");
                            // optInt yields 0 when expiresIn is missing or not numeric.
                            int exp = data.optInt("expiresIn");
                            response.onResult(uri, acc, exp);
                        }
                    } else {
                        response.onError(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                Logger.error(TAG, exception, "onError");
                try {
                    response.onError(exception.getMessage());
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "getLoginQrCode");
                }
            }
        };
        HttpRequest request = builder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * Sends an unsigned GET, with no auth header, to LOGIN_RESULT carrying the given code, and
     * passes the reply to parseLoginResult. A code "0" reply stores a token exactly as an email
     * login does.
     */
    @Override
    public void fetchUserInfo(String code, LoginCallback response) {
        if (response == null) {
            Logger.warn(TAG, "response is null");
            return;
        }
        Logger.debug(TAG, "tryRequestLoginResult %s", code);
        StringBuilder builder = new StringBuilder(ApiUrls.LOGIN_RESULT)
                .append("code=").append(code);
        RequestBuilder requestBuilder = new HttpRequest.Builder();
        requestBuilder.request.method = "GET";
        requestBuilder.request.url = builder.toString();
        requestBuilder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                Logger.debug(TAG, "getLoginQrCode onSuccess %s", json);
                // The code is passed where parseLoginResult expects an email, so a CD017002 reply
                // here runs the security check with this code as the address.
                parseLoginResult(code, json, response);
            }

            @Override
            public void onFailure(Exception exception) {
                Logger.error(TAG, exception, "tryRequestLoginResult onError");
                try {
                    response.onFail(exception.getMessage());
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "tryRequestLoginResult onServerError");
                }
            }
        };

        HttpRequest request = requestBuilder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * With no stored access token it reports "token is empty" and stops; otherwise it GETs LOGOUT
     * with the device cid and the token in the mode's header. Codes "0" and "CD004028" both count
     * as logged out and call onLogout and then clearSession; other codes go to onLogoutError. The
     * stored token is not removed by this method.
     */
    @Override
    public void loginOut(final LogoutCallback callback) {
        Token token = tokenStore.getToken();
        if (token == null || TextUtils.isEmpty(token.getToken())) {
            Logger.warn(TAG, "token is empty %s", token);
            if (callback != null) {
                try {
                    callback.onLogoutError("token is empty");
                } catch (RemoteException e) {
                    Logger.error(TAG, e, "onLogoutFailure");
                }
            }
            return;
        }
        StringBuilder builder = new StringBuilder(ApiUrls.LOGOUT)
                .append("cid=").append(DeviceInfo.instance.getCid());
        RequestOptions options = RequestOptions.createDefault();
        options.putHeader(useDtf ? "D-T-F" : "Authorization", token.getToken());
        RequestBuilder requestBuilder = new HttpRequest.Builder();
        requestBuilder.request.method = "GET";
        requestBuilder.request.url = builder.toString();
        requestBuilder.request.headers = options;
        requestBuilder.request.callback = new Callback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    Logger.debug(TAG, "loginOut success %s", json);
                    JSONObject object = new JSONObject(json);
                    String state = object.optString("code");
                    if ("0".equals(state) || "CD004028".equals(state)) {
                        if (callback != null) {
                            callback.onLogout();
                        }
                        clearSession();
                    } else {
                        if (callback != null) {
                            callback.onLogoutError(state);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e, "loginOut onSuccess");
                }
            }

            @Override
            public void onFailure(Exception exception) {
                try {
                    // clearSession is inside the null check, so on a LoginException it runs only
                    // when a callback was supplied.
                    if (callback != null) {
                        String msg = exception instanceof LoginException ?
                                "CD004028" : exception.getMessage();
                        callback.onLogoutError(msg);
                        if (exception instanceof LoginException) {
                            clearSession();
                        }
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, exception, "loginOut onError");
                }
            }
        };
        HttpRequest request = requestBuilder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * Merges a token sent in from another caller with the stored one, under this object's lock.
     * The incoming token replaces the stored one only if its tokenTime is strictly later; the user
     * is then saved too, provided the token string is non-empty. The token that wins is passed to
     * sendTokenToTwCore. A null token skips the comparison, and the send then does nothing.
     */
    @Override
    public synchronized void syncData(UserBean user, Token token) {
        if (token != null) {
            Token local_token = tokenStore.getToken();
            long traceTime = token.getTokenTime();
            if (Logger.enabled) {
                Logger.debug(TAG, "compareTokenTime this %s %s", context.getPackageName(), local_token);
                Logger.debug(TAG, "compareTokenTime other %s %s", context.getPackageManager()
                        .getNameForUid(Binder.getCallingUid()), token);
            }
            // only a newer token replaces the stored one
            if (local_token == null || traceTime > local_token.getTokenTime()) {
                Logger.debug(TAG, "new token %s", token);
                tokenStore.saveToken(token);
                if (!TextUtils.isEmpty(token.getToken())) {
                    // The user is saved only with a non-empty access string, so a newer blank
                    // token replaces the stored token but keeps the stored user.
                    tokenStore.saveUser(user);
                }
            } else {
                Logger.debug(TAG, "no new token");
                // The connector then gets the stored copy. For example, an incoming time of 100
                // against a stored 200 sends the stored token, and equal times also keep the
                // stored one.
                token = local_token;
            }
        }
        sendTokenToTwCore(token);
    }

    /**
     * Gives the connector this service's context. disconnect unbinds it and sets twCore to null,
     * after which clearSession and token sends skip the connector.
     */
    @Override
    public void connect() {
        twCore.setContext(context);
    }

    @Override
    public void disconnect() {
        twCore.unbind();
        twCore = null;
    }

    /**
     * Loads the current user's profile with the stored token. In DTF mode the query carries only
     * cid and the token goes in the D-T-F header. Otherwise the calling package is resolved,
     * appKey, signature SHA-1, package, cid and the token go in the query, and the token also goes
     * in Authorization. On success the UserBean is saved, passed to onUserInfo, and its JSON
     * string is also sent through onCancel.
     */
    @Override
    public void getLoginUserInfo(String appKey, String packageName, LoginCallback response) {
        Token token = tokenStore.getToken();
        if (response == null) {
            Logger.warn(TAG, "response is null");
            return;
        }
        if (token == null || TextUtils.isEmpty(token.getToken())) {
            Logger.warn(TAG, "token is empty");
            try {
                response.onFail("token is empty");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        } else {
            RequestOptions options = RequestOptions.createDefault();
            // builder stays null when the non-DTF path finds no package name; then no request is
            // sent and the callback is never called.
            StringBuilder builder = null;
            if (useDtf) {
                builder = new StringBuilder(ApiUrls.USER_INFO);
                builder.append("cid=").append(DeviceInfo.instance.getCid());
                options.putHeader("D-T-F", token.getToken());
                Logger.debug(TAG, "D-T-F");
            } else {
                int callingUid = Binder.getCallingUid();
                Logger.debug(TAG, "calling uid %s", callingUid);
                if (callingUid >= 10000) {
                    packageName = context.getPackageManager().getNameForUid(callingUid);
                }
                if (!TextUtils.isEmpty(packageName)) {
                    builder = new StringBuilder(ApiUrls.USER_INFO);
                    String sha1 = LoginUtils.getAppSignatureSha1(context, packageName);
                    Logger.debug(TAG, "packageName %s\n" +
                            " sha1 %s\n" +
                            " appKey %s\n", packageName, sha1, appKey);
                    options.putHeader("Authorization", token.getToken());
                    builder.append("appKey=").append(appKey)
                            .append("&appSign=").append(sha1)
                            .append("&packageName=").append(packageName)
                            .append("&cid=").append(DeviceInfo.instance.getCid())
                            .append("&token=").append(token.getToken());
                }
            }
            if (builder != null) {
                RequestBuilder requestBuilder = new HttpRequest.Builder();
                requestBuilder.request.method = "GET";
                requestBuilder.request.url = builder.toString();
                requestBuilder.request.headers = options;
                requestBuilder.request.callback = new Callback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        Logger.debug(TAG, "getUserInfo onSuccess %s", json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String code = object.optString("code");
                            if ("0".equals(code)) {
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    UserBean userBean = new UserBean();
                                    // The modes read different fields: DTF fills face path, short
                                    // name, email and nickname, while the other mode fills only
                                    // face path and name.
                                    if (useDtf) {
                                        String avatarUrl = data.optString("avatarUrl");
                                        String nickname = data.optString("nickname");
                                        String shortName = data.optString("shortName");
                                        String email = data.optString("email");
                                        userBean.setUserFacePath(avatarUrl).setShortName(shortName)
                                                .setEmail(email).setUserName(nickname);
                                    } else {
                                        String avatarUrl = data.optString("avatarUrl");
                                        String name = data.optString("name");
                                        userBean.setUserFacePath(avatarUrl)
                                                .setUserName(name);
                                    }
                                    tokenStore.saveUser(userBean);
                                    response.onUserInfo(userBean);

                                    // When convert2Json returns null, only onUserInfo is called
                                    // and onCancel is skipped.
                                    JSONObject jsonObject = userBean.convert2Json();
                                    if (jsonObject != null) {
                                        response.onCancel(jsonObject.toString());
                                    }
                                }
                            } else {
                                response.onFail(code);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, e, "getUserInfo onSuccess");
                            try {
                                response.onFail("-1");
                            } catch (RemoteException e1) {
                                Logger.error(TAG, e1, "getUserInfo onServerError");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Logger.error(TAG, exception, "getUserInfo onError");
                        try {
                            // This uses the same LoginException mapping as the refresh path: the
                            // error is reported as CD004028 first, then clearSession notifies the
                            // connector.
                            String msg = exception instanceof LoginException ?
                                    "CD004028" : exception.getMessage();
                            response.onFail(msg);
                            if (exception instanceof LoginException) {
                                clearSession();
                            }
                        } catch (RemoteException e) {
                            Logger.error(TAG, e, "getUserInfo onServerError");
                        }
                    }
                };
                HttpRequest request = requestBuilder.build();
                Logger.debug(TAG, "request %s", request);
                NetworkClient.Holder.getInstance().enqueue(request);
            }
        }
    }

    /**
     * Runs an unsigned GET against the email security-check endpoint and passes the raw reply,
     * unparsed, to the given Callback; parseLoginResult uses it when a login answers CD017002.
     */
    public final void emailLoginSecurityCheck(String email, Callback<String> callback) {
        Logger.debug(TAG, "emailLoginSecurityCheck");
        String check = ApiUrls.EMAIL_SECURITY_CHECK + "?email=" + Uri.encode(email);
        RequestBuilder builder = new HttpRequest.Builder();
        builder.request.method = "GET";
        builder.request.url = check;
        builder.request.signed = false;
        builder.request.callback = callback;
        HttpRequest request = builder.build();
        NetworkClient.Holder.getInstance().enqueue(request);
    }

    /**
     * Only notifies the connector through sendState. tokenStore and cachedToken are left
     * untouched, so a later sync with the same token pair is still treated as already sent.
     */
    public final void clearSession() {
        if (twCore != null) {
            twCore.sendState();
        }
    }

    /**
     * Parses login replies for loginWithAccount and fetchUserInfo. Code "0" with a data object
     * builds a time-stamped Token, saves it, calls onToken and sends the token to the connector.
     * Code CD017002 starts emailLoginSecurityCheck and reports its success flag through
     * onLoginState, or the raw reply through onFail if that reply is not JSON. Any other code goes
     * to onFail, and exceptions are logged.
     */
    public final void parseLoginResult(String email, String json, LoginCallback callback) {
        try {
            JSONObject object = new JSONObject(json);
            String state = object.optString("code");
            if ("0".equals(state)) {
                JSONObject tokenObj = object.optJSONObject("data");
                if (tokenObj != null) {
                    String token = tokenObj.optString("token");
                    String refresh_token = tokenObj.optString("refresh_token");
                    int expire = tokenObj.optInt(useDtf ? "expires_in" : "expiresIn");
                    Token ntt = new Token().setToken(token).setExpireTime(expire)
                            .setRefreshToken(refresh_token).setTokenTime(System.currentTimeMillis());
                    tokenStore.saveToken(ntt);
                    if (callback != null) {
                        callback.onToken(ntt);
                    }
                    if (twCore != null) {
                        // This sends directly instead of through sendTokenToTwCore, so cachedToken
                        // is not updated, and a later syncData carrying this same token sends it
                        // again.
                        twCore.sendToken(ntt);
                    }
                }
            } else if ("CD017002".equals(state)) {
                emailLoginSecurityCheck(email, new Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            Logger.debug(TAG, "登录限制结果 %s", s);
                            JSONObject result = new JSONObject(s);
                            boolean pass = result.optBoolean("success");
                            callback.onLoginState(pass);
                        } catch (Exception e) {
                            Logger.error(TAG, e, "parseLoginResultData");
                            try {
                                callback.onFail(s);
                            } catch (RemoteException remoteException) {
                                Logger.error(TAG, e, "onServerError RemoteException");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.error(TAG, e, "emailLoginSecurityCheck onError");
                        try {
                            if (callback != null) {
                                callback.onFail(e.getMessage());
                            }
                        } catch (RemoteException remoteException) {
                            Logger.error(TAG, remoteException, "onServerError RemoteException");
                        }

                    }
                });
            } else {
                callback.onFail(state);
            }
        } catch (Exception e) {
            Logger.error(TAG, e, "parseLoginResultData");
        }
    }

    /**
     * Forwards a token to the connector only when its access or refresh string differs from
     * cachedToken; TextUtils.equals counts two nulls as equal. For example, a second call with the
     * same pair only logs and returns.
     */
    public final void sendTokenToTwCore(Token token) {
        try {
            Logger.debug(TAG, "last send2TWCore %s", cachedToken);
            Logger.debug(TAG, "send2TWCore %s", token);
            if (token == null) {
                return;
            }
            if (cachedToken == null ||
                    !TextUtils.equals(cachedToken.getToken(), token.getToken()) ||
                    !TextUtils.equals(cachedToken.getRefreshToken(), token.getRefreshToken())) {
                Logger.debug(TAG, "last sync token null or different, need to send");
                if (twCore != null) {
                    twCore.sendToken(token);
                }
                // cachedToken is updated even when twCore is null, so that token then counts as
                // sent.
                cachedToken = token;
            }
        } catch (Exception e) {
            Logger.error(TAG, e, "send2TWCore");
            if (twCore != null) {
                twCore.sendToken(token);
            }
        }
    }
}
