/*
 * Pairs an image URL with an action URL; both are plain strings with no format check, stored and
 * returned as given.
 */
package com.caltebex.xqs.data.http.model;

public class GifListBean {
    private String imgUrl;
    private String actionUrl;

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
