/*
 * Plain holder for a banner entry: a tag, an image URL and an action URL, each read and written
 * through getters and setters with no logic.
 */
package com.caltebex.xqs.data.http.model;

public class BannerBean {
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
