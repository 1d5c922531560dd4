/*
 * Holds two ints, beauty and videoQuality; neither is range-checked, and each reads 0 until it is
 * set.
 */
package com.caltebex.xqs.data.http.model;

public class VideoSettingBean {
    private int beauty;
    private int videoQuality;

    public int getBeauty() {
        return beauty;
    }

    public void setBeauty(int beauty) {
        this.beauty = beauty;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }
}
