/*
 * Reports the outcome of loading a space ad: a file target on success, a drawable target on
 * failure.
 */
package ad.sdk;

public interface AdCallback {

    /**
     * 空间广告完成回调
     */
    void onSpaceLoaded(final AdManager.FileTarget fileTarget);

    /**
     * 空间广告失败回调
     */
    void onSpaceFailed(final AdManager.DrawableTarget target);
}
