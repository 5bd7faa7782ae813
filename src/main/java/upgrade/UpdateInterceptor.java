/*
 * Lets the caller veto the update dialog: returning false from intercept suppresses it.
 */
package upgrade;

public interface UpdateInterceptor {

    boolean intercept(UpgradeSession session, CheckResult result);

    void onDialogSkipped();
}
