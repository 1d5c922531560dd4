/*
 * Holds app-wide options in one object: a startLogin switch, the title, text and link for a forced
 * dialog, several page links and a list of banners. Every getter returns the stored value as is,
 * so unset strings and the banner list come back null rather than empty.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class SysOption {
    /**
     * The only boolean here; it defaults to false, and its getter is named getStartLogin rather
     * than isStartLogin.
     */
    private boolean startLogin;
    /**
     * forceDialogUrl, forceDialogTitle and forceDialogDesc are three independent strings; nothing
     * requires them to be set together.
     */
    private String forceDialogUrl;
    private String forceDialogTitle;
    private String forceDialogDesc;
    private String helpPageUrl;
    private String zhuBoDivideUrl;
    private String zhuBoWeekInfoUrl;
    private String zhuBoWeekInfoTitle;
    /**
     * May be null when not supplied, so check before iterating.
     */
    private List<BannerList> bannerList;

    public boolean getStartLogin() {
        return startLogin;
    }

    public void setStartLogin(boolean startLogin) {
        this.startLogin = startLogin;
    }

    public String getForceDialogUrl() {
        return forceDialogUrl;
    }

    public void setForceDialogUrl(String forceDialogUrl) {
        this.forceDialogUrl = forceDialogUrl;
    }

    public String getForceDialogTitle() {
        return forceDialogTitle;
    }

    public void setForceDialogTitle(String forceDialogTitle) {
        this.forceDialogTitle = forceDialogTitle;
    }

    public String getForceDialogDesc() {
        return forceDialogDesc;
    }

    public void setForceDialogDesc(String forceDialogDesc) {
        this.forceDialogDesc = forceDialogDesc;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public String getZhuBoDivideUrl() {
        return zhuBoDivideUrl;
    }

    public void setZhuBoDivideUrl(String zhuBoDivideUrl) {
        this.zhuBoDivideUrl = zhuBoDivideUrl;
    }

    public String getZhuBoWeekInfoUrl() {
        return zhuBoWeekInfoUrl;
    }

    public void setZhuBoWeekInfoUrl(String zhuBoWeekInfoUrl) {
        this.zhuBoWeekInfoUrl = zhuBoWeekInfoUrl;
    }

    public String getZhuBoWeekInfoTitle() {
        return zhuBoWeekInfoTitle;
    }

    public void setZhuBoWeekInfoTitle(String zhuBoWeekInfoTitle) {
        this.zhuBoWeekInfoTitle = zhuBoWeekInfoTitle;
    }

    public List<BannerList> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Not the same type as com.caltebex.xqs.data.vo.BannerList, which wraps BannerInfo objects;
     * this one is a single banner entry with a tag, an image link and an action link, and the two
     * cannot stand in for each other where one is expected.
     */
    public static class BannerList {
        private String tag;
        private String imgUrl;
        private String actionUrl;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }
}
