package com.caltebex.xqs.data.vo;

/**
 * Holds an image link and an action link, given once to the constructor; there are no setters.
 */
public class BannerInfo {
    private String imgUrl;
    private String actionUrl;

    public BannerInfo(String imgUrl, String actionUrl) {
        this.imgUrl = imgUrl;
        this.actionUrl = actionUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
