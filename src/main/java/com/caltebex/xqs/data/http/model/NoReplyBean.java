/*
 * Holds one user's userId, nickName and headImgUrl as strings, the same three fields as
 * UserInfoSimple; each stays null until its setter runs.
 */
package com.caltebex.xqs.data.http.model;

public class NoReplyBean {
    private String userId;
    private String nickName;
    private String headImgUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
