/*
 * Holds one app upgrade offer as three settable strings: the APK download URL, the upgrade
 * description text and the version name.
 */
package com.caltebex.xqs.event;

public class AppUpgradeEvent {
    private String apkUrl;
    private String upgradeDesc;
    private String versionName;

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

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
