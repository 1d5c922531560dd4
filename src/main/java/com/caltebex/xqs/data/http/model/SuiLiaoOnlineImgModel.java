/*
 * Carries one imgUrl string, null until set; same shape as SuiVideoOnlineImgModel.
 */
package com.caltebex.xqs.data.http.model;

public class SuiLiaoOnlineImgModel {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
