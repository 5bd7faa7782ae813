/*
 * Session token value holding a refresh token, a token string, an issue time and a lifetime. It
 * converts to and from JSON under matching keys and travels between components as a Parcelable.
 * isValid adds the lifetime to the issue time and compares the sum with the current time in
 * seconds plus one hour.
 */
package cn.mellator.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

public class Token implements Parcelable {

    private static final String TAG = "Token";

    private String refreshToken;
    private String token;
    private long tokenTime;
    private int expireTime;

    /**
     * Missing keys give empty strings for the two strings and 0 for the two numbers rather than
     * failing.
     */
    public static Token json2Bean(JSONObject json) {

        String getrefreshToken = json.optString("refreshToken");
        String gettoken = json.optString("token");
        int getexpireTime = json.optInt("expireTime");
        long gettokenTime = json.optLong("tokenTime");
        return new Token()
                .setRefreshToken(getrefreshToken)
                .setToken(gettoken)
                .setExpireTime(getexpireTime)
                .setTokenTime(gettokenTime);
    }

    public Token() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other corrupts the unparcelled token.
     */
    public Token(Parcel in) {
        refreshToken = in.readString();
        token = in.readString();
        tokenTime = in.readLong();
        expireTime = in.readInt();
    }

    /**
     * Uses the same keys json2Bean reads, so a stored token can be rebuilt. Returns null after
     * logging if JSONObject rejects a value.
     */
    public JSONObject convert2Json() {
        JSONObject object = new JSONObject();
        try {
            object.put("refreshToken", refreshToken);
            object.put("token", token);
            object.put("expireTime", expireTime);
            object.put("tokenTime", tokenTime);

            return object;

        } catch (JSONException e) {
            Logger.e(TAG, e, "convert2Json");
            return null;
        }

    }

    public int getExpireTime() {
        return expireTime;

    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public long getTokenTime() {
        return tokenTime;
    }

    /**
     * A timestamp of 0 means use the current clock. The millisecond time is cut to seconds and one
     * hour is added, so a token counts as valid only with more than an hour left. For example,
     * timestamp 5,000,000 gives n = 5,000 + 3,600 = 8,600. tokenTime 8,000 with expireTime 700
     * gives 8,700, which is valid; with expireTime 500 it gives 8,500, which is not.
     */
    public boolean isValid(long timestamp) {
        long now = timestamp == 0 ? System.currentTimeMillis() : timestamp;
        long e = tokenTime + expireTime;
        // 当前时间（秒）加一小时后再比较
        long n = now / 1000 + 3600;
        Logger.log(TAG, "token有效期到 %s 当前时间 %s", e, n);
        return e > n;
    }

    /**
     * Each setter returns this so that json2Bean can chain them.
     */
    public Token setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Token setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        return this;
    }

    public Token setToken(String token) {
        this.token = token;
        return this;
    }

    public Token setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
        return this;
    }

    @Override
    public String toString() {
        return "Token{" +
                "refreshToken='" + refreshToken + '\'' +
                ", token='" + token + '\'' +
                ", expireTime=" + expireTime +
                ", tokenTime=" + tokenTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refreshToken);
        dest.writeString(token);
        dest.writeLong(tokenTime);
        dest.writeInt(expireTime);

    }

    /**
     * Required by Parcelable; builds each token through the Parcel constructor.
     */
    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

}
