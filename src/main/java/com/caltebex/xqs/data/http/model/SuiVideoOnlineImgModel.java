/*
 * Carries one imgUrl string, null until set; same shape as SuiLiaoOnlineImgModel.
 */
package com.caltebex.xqs.data.http.model;

public class SuiVideoOnlineImgModel {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
