/*
 * Re-authorizes an HTTP request after a failed response. authenticate, holding one lock, parses
 * the response body as JSON and proceeds only when its code field equals one specific value. It
 * then limits how often it can run. If the cached token stays valid for more than five minutes it
 * is reused; otherwise the stored refresh token is used to fetch a new one synchronously over
 * HttpURLConnection. A refreshed token is cached in the token field and saved through the token
 * store, and tokenType picks the header name that carries it. The result is either the same
 * request with that header set, or null.
 */
package net.rentarex;

import android.text.TextUtils;

import cn.mellator.user.bean.Token;
import api.ApiUrls;
import http.DateUtils;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import app.util.Logger;
import login.UserManager;
import network.HttpRequest;
import com.android.volley.NetworkResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthenticator {

    public static final String TAG = "TokenAuthenticator";

    /**
     * Serializes authenticate calls, so only one refresh runs at a time and later callers see the
     * token it stored.
     */
    public final Object lock = new Object();
    /**
     * Time of the previous authenticate attempt; only allowRetry reads and updates it, together
     * with retryCount.
     */
    public long lastAttemptTime;
    public int tokenType;
    public int retryCount = 0;
    /**
     * Cached token: null until a refresh succeeds, and set back to null whenever a refresh fails.
     */
    public Token token;
    public UserManager tokenStore;
    /**
     * Shared pool of reusable buffers for readStream; 4096 limits how many bytes the pool keeps.
     */
    public final ByteArrayPool byteArrayPool = new ByteArrayPool(4096);

    public TokenAuthenticator(UserManager tokenStore, int tokenType) {
        this.tokenStore = tokenStore;
        this.tokenType = tokenType;
    }

    public HttpRequest authenticate(HttpRequest request, NetworkResponse response) throws IOException {
        synchronized (lock) {
            // The charset comes from the response headers and defaults to UTF-8.
            String body = new String(response.data, DateUtils.getCharsetOrDefault(response.headers, "UTF-8"));
            String code = null;
            boolean authorized = false;
            try {
                JSONObject jsonObject = new JSONObject(body);
                code = jsonObject.optString("code");
                Logger.debug(TAG, "authenticate code %s", code);
                authorized = "CD001005".equals(code);
            } catch (JSONException e) {
                Logger.error(TAG, e, "authenticate");
                return null;
            }
            if (!authorized) {
                return null;
            }
            // The rate limit is checked before any token work or network call.
            if (!allowRetry()) {
                return null;
            }
            // Reuse the cached token while it is still valid
            HttpRequest request1 = attachValidToken(request);
            // Another thread may have refreshed while this one waited on the lock; in that case
            // its fresh token is simply attached and no second refresh runs.
            if (request1 != null) {
                return request1;
            }
            Logger.info(TAG, "开始刷新token %s", request);
            // The refresh runs on the calling thread while the lock is held and uses the persisted
            // token, not the cached field; any failure leaves token null, so this method returns
            // null.
            refreshToken(tokenStore.getToken());
            if (token != null && !TextUtils.isEmpty(token.getToken())) {
                String authHeader = (tokenType == 1 ? "D-T-F" : "Authorization");
                request.getHeaders().put(authHeader, token.getToken());
                return request;
            }
            return null;
        }
    }

    // Refuses after 10 attempts that follow each other within 2 seconds
    public final boolean allowRetry() {
        // A gap of up to 2000 ms since the last call raises the count, and a longer gap resets it
        // to 0. The first call in a burst sets 0, and the tenth rapid call after it reaches 10;
        // that call is refused and the count restarts.
        if (System.currentTimeMillis() - lastAttemptTime <= 2000) {
            retryCount++;
        } else {
            retryCount = 0;
        }
        Logger.info(TAG, "authenticate count %s", retryCount);
        // The time is updated on every call, refused ones included, so a steady stream of rapid
        // failures keeps being throttled.
        lastAttemptTime = System.currentTimeMillis();
        if (retryCount >= 10) {
            retryCount = 0;
            return false;
        }
        return true;
    }

    /**
     * Attaches the cached token only if it expires more than five minutes from now; for example,
     * tokenTime T with expireTime 7200 s ends at T+7,200,000 ms and is reused until T+6,900,000
     * ms. It returns null when there is no cached token.
     */
    public final HttpRequest attachValidToken(HttpRequest request) {
        Logger.debug(TAG, "checkTokenIsRefresh %s", token);
        if (token != null && !TextUtils.isEmpty(token.getToken())) {
            long begin = token.getTokenTime();
            int expireTime = token.getExpireTime();
            long end = begin + (expireTime * 1000L);
            Logger.debug(TAG, "token expireTime %s", end);
            Logger.debug(TAG, "current time %s", System.currentTimeMillis());
            if ((end) > System.currentTimeMillis() + (5 * 60 * 1000)) {
                Logger.debug(TAG, "token有效");
                String authHeader = (tokenType == 1 ? "D-T-F" : "Authorization");
                request.getHeaders().put(authHeader, token.getToken());
                return request;
            }
        }
        return null;
    }

    /**
     * Copies a stream into a byte array through a pooled buffer of at least 1024 bytes;
     * contentLength only sizes the output buffer. A null stream gives null. Once reading starts,
     * the stream is closed and the buffers go back to the pool even if reading throws.
     */
    public final byte[] readStream(InputStream in, int contentLength) throws IOException {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(byteArrayPool, contentLength);
        byte[] buffer = null;
        if (in == null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.warn("Error occurred when closing InputStream");
                }
            }
            byteArrayPool.returnBuf(buffer);
            bytes.close();
            return null;
        }
        try {
            buffer = byteArrayPool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // The array is copied out before the finally block closes bytes and hands its buffer
            // back to the pool.
            return bytes.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.warn("Error occurred when closing InputStream");
                }
            }
            byteArrayPool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Blocking GET to the refresh endpoint. It sends the refresh token as a query parameter and
     * the current token in the auth header. Only HTTP 200 with code "0" and a data object gives a
     * new token, which is stamped with the local clock and saved. Every other status, code or
     * exception ends with token set to null.
     */
    public final void refreshToken(Token token) {
        StringBuilder builder = new StringBuilder(ApiUrls.REFRESH_TOKEN);
        // The parameter is appended directly, so ApiUrls.REFRESH_TOKEN must already end with the
        // query separator. A null token throws here, before the try, and the exception reaches
        // authenticate's caller.
        builder.append("refreshToken" + "=" + token.getRefreshToken());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(builder.toString()).openConnection();
            boolean isRedirected = HttpURLConnection.getFollowRedirects();
            connection.setInstanceFollowRedirects(isRedirected);
            // The 8-second connect and read timeouts bound how long authenticate can hold the
            // lock.
            connection.setConnectTimeout(8 * 1000);
            connection.setReadTimeout(8 * 1000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.addRequestProperty("Origin-Flag", "car");
            String authHeader = (tokenType == 1 ? "D-T-F" : "Authorization");
            connection.addRequestProperty(authHeader, token.getToken());
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            Logger.debug(TAG, "refreshToken responseCode %s", responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byte[] responseBytes = readStream(connection.getInputStream(), connection.getContentLength());
                String responseString = new String(responseBytes, Charset.forName("UTF-8"));
                Logger.debug(TAG, "refresh token success");
                JSONObject data = new JSONObject(responseString);
                String code = data.optString("code");
                if ("0".equals(code)) {
                    JSONObject tokenObject = data.optJSONObject("data");
                    if (tokenObject != null) {
                        // expires_in is stored as is and treated as seconds by attachValidToken. A
                        // missing field gives 0, so the token is never reused from the cache.
                        int expire = tokenObject.optInt("expires_in");
                        String refreshToken = tokenObject.optString("refresh_token");
                        String token1 = tokenObject.optString("token");
                        this.token = new Token()
                                .setTokenTime(System.currentTimeMillis())
                                .setToken(token1)
                                .setExpireTime(expire)
                                .setRefreshToken(refreshToken);
                        tokenStore.saveToken(this.token);
                        Logger.debug(TAG, "拿到新的token");
                        return;
                    }
                }
            } else {
                // The error body is read only so the stream gets drained and closed; its bytes are
                // discarded.
                readStream(connection.getErrorStream(), connection.getContentLength());
            }
        } catch (Exception e) {
            // Network, IO and JSON failures are logged and fall through to clearing the token.
            Logger.error(TAG, e, "refreshToken");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on every path except the success return.
        this.token = null;
    }
}
