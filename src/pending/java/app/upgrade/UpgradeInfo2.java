package app.upgrade;

public class UpgradeInfo2 {

    public UpgradeConfig config;
    public String versionName;
    public String changeLog;
    public String fileUrl;

    public UpgradeConfig getConfig(){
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

    public void setConfig(UpgradeConfig config) {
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
