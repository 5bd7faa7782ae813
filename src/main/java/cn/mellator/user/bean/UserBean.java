/*
 * Profile value for the signed-in user: display name, avatar path, email and short name. json2Bean
 * and convert2Json cover all four fields under matching keys. The Parcelable path writes and reads
 * only the name and the avatar path, so a UserBean passed through a Parcel arrives with emailName
 * and shortName null.
 */
package cn.mellator.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

public class UserBean implements Parcelable {

    private static final String TAG = "UserBean";

    private  String userName;
    private  String userFacePath;
    private String emailName;
    private String shortName;

    /**
     * Absent keys become empty strings through optString. The value under the emailName key is
     * stored through setEmail.
     */
    public static UserBean json2Bean(JSONObject json) {
        String getuserName = json.optString("userName");
        String getuserFacePath = json.optString("userFacePath");
        String getemailName = json.optString("emailName");
        String getshortName = json.optString("shortName");
        return new UserBean()
                .setUserName(getuserName)
                .setUserFacePath(getuserFacePath)
                .setEmail(getemailName)
                .setShortName(getshortName);
    }

    public UserBean() {
    }

    /**
     * Reads userName and then userFacePath, the same order in which writeToParcel writes them.
     */
    public UserBean(Parcel in) {
        userName = in.readString();
        userFacePath = in.readString();
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * Returns null after logging if a put fails, so callers must check for null.
     */
    public JSONObject convert2Json() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", userName);
            object.put("userFacePath", userFacePath);
            object.put("emailName",emailName);
            object.put("shortName",shortName);
            return object;

        } catch (JSONException e) {
            Logger.e(TAG, e, "getUser");
            return null;
        }
    }

    public String getEmailName(){
        return emailName;
    }

    public String getShortName(){
        return shortName;
    }

    public String getUserFacePath() {
        return this.userFacePath;
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * Chainable setter that fills the emailName field, which is read back by getEmailName.
     */
    public UserBean setEmail(String emailName) {
        this.emailName = emailName;
        return this;
    }
    public UserBean setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }
    public UserBean setUserFacePath(String avatar) {
        this.userFacePath = avatar;
        return this;
    }

    public UserBean setUserName(String name) {
        this.userName = name;
        return this;
    }
    @Override
    public String toString() {
        return "UserBean{" +
                "userName='" + userName + '\'' +
                ", userFacePath='" + userFacePath + '\'' +
                ", emailName='" + emailName + '\'' +
                ", shortName='" + shortName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only two fields; the Parcel constructor must read the same fields in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userFacePath);
    }
}
