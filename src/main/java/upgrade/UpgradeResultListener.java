/*
 * Receives each check result after the notifier's onResultReceived has run.
 */
package upgrade;

/**
 * 监听版本检查结果
 */
public interface UpgradeResultListener {

    void onResult(CheckResult result);
}
