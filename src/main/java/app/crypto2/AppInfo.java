package app.crypto2;

/**
 * The app's credentials at the gateway, used to sign requests.
 */
public interface AppInfo {
    String getAppId();

    String getAppSecret();
}
