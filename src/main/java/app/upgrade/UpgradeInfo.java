/*
 * Holds the update config read from the "data" object of a check reply: download path, offered
 * version and flag, texts, key, app id, force setting and banner images. The fields are public and
 * UpgradeCheckTask writes them directly. Every setter except setImages returns this so calls can
 * be chained, which is why setImages has to come last in a chain.
 */
package app.upgrade;

import java.util.List;

public class UpgradeInfo {

    public String name;
    public String packageName;
    /**
     * Shown in the banner layout and used in the downloaded package's file name.
     */
    public String version;
    /**
     * Compared as an integer against the installed version code to decide whether an update is
     * ready, and used again to check a downloaded package.
     */
    public String flag;
    public String title;
    public String describe;
    public String path;

    /**
     * 是否强制更新。
     */
    public boolean force;
    /**
     * 密钥。
     */
    public String key;
    /**
     * 应用Id。
     */
    public String appId;
    //更新首页图片
    public List<String> images;

    public String getAppId() {
        return appId;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getImages() {
        return images;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public String getVersion() {
        return version;
    }

    public boolean isForce() {
        return force;
    }

    public UpgradeInfo setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public UpgradeInfo setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    /**
     * Takes the raw text: only "true", in any letter case, gives true, while null, "1" or "yes"
     * give false.
     */
    public UpgradeInfo setForce(String force) {
        this.force = Boolean.parseBoolean(force);
        return this;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public UpgradeInfo setKey(String key) {
        this.key = key;
        return this;
    }

    public UpgradeInfo setName(String name) {
        this.name = name;
        return this;
    }

    public UpgradeInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public UpgradeInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public UpgradeInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpgradeInfo setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public UpgradeInfo setVersion(String version) {
        this.version = version;
        return this;
    }
}
