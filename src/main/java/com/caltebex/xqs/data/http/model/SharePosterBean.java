/*
 * Pairs the int tid with one imgUrl string; ShareBean carries the same two fields plus text.
 */
package com.caltebex.xqs.data.http.model;

public class SharePosterBean {
    private int tid;
    private String imgUrl;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
