package app.core;

import app.crypto.CryptoGlobalConfig;
import systemenv.SystemEnvProvider;

/**
 * Holds the app-wide configuration. No crypto config is set unless the app sets one, so requests
 * go out unsigned and in plain text.
 */
public final class AppManager {
    private AppManager() {
    }

    public static final class AppConfig {
        public CryptoGlobalConfig cryptoGlobalConfig;
        public PermissionConfig permission;
    }

    /**
     * systemEnvProvider, when set, answers for the device in place of the env found at start.
     */
    public static final class PermissionConfig {
        public SystemEnvProvider systemEnvProvider;
    }

    public static final class AppConfigHolder {
        private static final AppConfigHolder INSTANCE = new AppConfigHolder();
        public final AppConfig appConfig = new AppConfig();

        public static AppConfigHolder get() {
            return INSTANCE;
        }
    }
}
