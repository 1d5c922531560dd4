/*
 * Holds one update description as plain fields: an int version code, a version name, an APK URL,
 * upgrade text and an int isForce flag, each with a getter and setter and no logic.
 */
package com.caltebex.xqs.data.http.model;

public class AppUpdateInfo {
    private int versionCode;
    private String versionName;
    private String apkUrl;
    private String upgradeDesc;
    /**
     * Kept as an int rather than a boolean; this class attaches no meaning to its values.
     */
    private int isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }
}
