package ads;

import ad.sdk.AdManager;
import android.util.Pair;
import app.api.ApiConfig;

/**
 * Built once when the class loads. The URL and key getters read ApiConfig.ApiEndpoints on every call,
 * so endpoint changes apply without rebuilding.
 */
public class BrandConfig {

    public static final AdManager config = new AdManager(new AdManager.AdConfig() {
        @Override
        public String getAdListUrl() {
            return ApiConfig.ApiEndpoints.getAdvertisementListUrl();
        }

        @Override
        public Pair<String, String> getAppSignature() {
            return new Pair<>(ApiConfig.ApiEndpoints.getAccessKey(), ApiConfig.ApiEndpoints.getSecretKey());
        }

        @Override
        public String getChannelType() {
            return "alrato";
        }

        @Override
        public String getStatsUrl() {
            return ApiConfig.ApiEndpoints.getUploadLogUrl();
        }
    });

    public static final AdManager getConfig() {
        return config;
    }
}
