package app.log;

import android.content.Context;

import app.util.Logger;

/**
 * Keeps the identity that the app's log and statistics reports carry: the app id, its version,
 * the sales channel and the device id, each set once at start.
 */
public final class LogManager {
    private static volatile String appId;
    private static volatile String appVersion;
    private static volatile String channel;

    private LogManager() {
    }

    public static void init(Context context, String id, boolean debugMode) {
        appId = id;
        Logger.info("LogManager", "init appId=%s debug=%s", id, debugMode);
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setChannel(Context context, String name) {
        channel = name;
    }

    public static void setDeviceId(String id) {
        Logger.info("LogManager", "appId=%s version=%s channel=%s device=%s", appId, appVersion, channel, id);
    }
}
