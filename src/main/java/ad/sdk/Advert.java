package ad.sdk;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

/**
 * One advert of an advertising space, as the ad list gives it in resultList.
 */
public class Advert implements Comparable<Advert> {
    private String adId;
    private String imageUrl;
    private String categoryType;
    private String adType;
    private String startTime;
    private String endTime;
    private String interactiveUrl;
    private boolean activation;
    private int sort;
    private Drawable drawable;

    /**
     * Null for a missing object or one without an image.
     */
    public static Advert fromJson(JSONObject json) {
        if (json == null || json.optString("imageUrl").isEmpty()) {
            return null;
        }
        Advert advert = new Advert();
        advert.adId = json.optString("adId");
        advert.imageUrl = json.optString("imageUrl");
        advert.categoryType = json.optString("categoryType");
        advert.adType = json.optString("adType", "image");
        advert.startTime = json.optString("startTime");
        advert.endTime = json.optString("endTime");
        advert.interactiveUrl = json.optString("interactiveUrl");
        advert.activation = json.optBoolean("activation");
        advert.sort = json.optInt("sort");
        return advert;
    }

    /**
     * Lower sort values come first.
     */
    @Override
    public int compareTo(Advert other) {
        return Integer.compare(sort, other.sort);
    }

    /**
     * True when the advert may only be shown on an activated device.
     */
    public boolean requiresActivation() {
        return activation;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * "marketing" or "default".
     */
    public String getCategoryType() {
        return categoryType;
    }

    /**
     * Where the advert comes from: a marketing campaign or the default set, as its category says.
     */
    public String getSourceType() {
        return categoryType;
    }

    public String getAdType() {
        return adType;
    }

    public String getInteractiveUrl() {
        return interactiveUrl;
    }

    public String getUrl() {
        return imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * After a successful delivery the image file is fetched ahead through the app's ad cache, if
     * it gave one.
     */
    public void preload(AdManager manager, boolean success) {
        AdCallback cache = manager.getConfig().getAdCache();
        if (success && cache != null) {
            cache.onSpaceLoaded(new AdManager.FileTarget(imageUrl, 0, 0));
        }
    }

    @Override
    public String toString() {
        return "Advert{adId='" + adId + "', imageUrl='" + imageUrl + "', categoryType='" + categoryType + "'}";
    }
}
