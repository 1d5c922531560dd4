/*
 * Holds the int tid plus title, desc, url and imgUrl strings. Every string stays null until set,
 * so readers must cope with any of them missing; SharePosterBean has the same tid and imgUrl pair
 * without the text fields.
 */
package com.caltebex.xqs.data.http.model;

public class ShareBean {
    private int tid;
    private String title;
    private String desc;
    private String url;
    private String imgUrl;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
