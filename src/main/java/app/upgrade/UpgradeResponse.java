/*
 * A CheckResult that also carries an UpgradeInfo2, which DefaultUpgradeFilter reads to detect
 * forced updates.
 */
package app.upgrade;

import upgrade.CheckResult;

public class UpgradeResponse extends CheckResult {

    public UpgradeInfo2 info;

    public UpgradeInfo2 getInfo(){
        return this.info;
    }

    public UpgradeResponse(boolean success, Exception e) {
        super(success ,  e);
    }

    public void setInfo(UpgradeInfo2 info) {
        this.info = info;
    }
}
