/*
 * Check and session lifecycle callbacks; UpgradeSession implements them.
 */
package upgrade;

public interface SessionListener {
    void onUpgradeCheckStart2();
    void onUpgradeCheckFinish2();
    void onSessionStart2();
    void onSessionFinish2(String functionName);
}
