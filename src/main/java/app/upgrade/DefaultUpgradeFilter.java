/*
 * Returns true for silent checks and for results whose config is forced; otherwise it returns true
 * only for a ready result before onDialogSkipped has set the process-wide shown flag.
 */
package app.upgrade;

import upgrade.CheckResult;
import upgrade.UpdateInterceptor;
import upgrade.UpgradeSession;

public class DefaultUpgradeFilter implements UpdateInterceptor {

    public static boolean shown;

    @Override
    public boolean intercept(UpgradeSession session, CheckResult result) {
        // Any other CheckResult type throws ClassCastException here.
        UpgradeResponse r = (UpgradeResponse) result;
        if(session.isSilent()){
            //后台检查
            return true;
        }
        if(r.getInfo() != null && r.getInfo().getConfig() !=null && r.getInfo().getConfig().isForce()){
            //强制更新
            return true;
        }
        //跳过后不再提示
        return result.isReady() && !shown;
    }

    @Override
    public void onDialogSkipped() {
        shown = true;
    }
}
