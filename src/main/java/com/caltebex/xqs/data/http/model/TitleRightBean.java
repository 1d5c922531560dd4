/*
 * Holds three strings, imgUrl, action and param, kept as given; none is parsed or checked here,
 * and each is null until set.
 */
package com.caltebex.xqs.data.http.model;

public class TitleRightBean {
    private String imgUrl;
    private String action;
    private String param;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
