/*
 * Mutable holder for one upgrade's details, exposed both as public fields and through plain
 * getters and setters: the config whose isForce flag DefaultUpgradeFilter reads, plus the version
 * name, change log and file URL.
 */
package app.upgrade;

public class UpgradeInfo2 {

    public UpgradeInfo config;
    public String versionName;
    public String changeLog;
    public String fileUrl;

    public UpgradeInfo getConfig(){
        return this.config;
    }

    public String getVersionName(){
        return this.versionName;
    }

    public String getChangeLog(){
        return this.changeLog;
    }

    public String getFileUrl(){
        return this.fileUrl;
    }

    public void setConfig(UpgradeInfo config) {
        this.config = config;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

}
