/*
 * Holds one visit entry: an int id, a user's userId, nickName and headImgUrl, and visitTime as
 * text.
 */
package com.caltebex.xqs.data.http.model;

public class UserInfoVisit {
    /**
     * id is an int and userId a String, as in UserInfo, so the two are separate identifiers.
     */
    private int id;
    private String userId;
    private String nickName;
    private String headImgUrl;
    /**
     * visitTime is stored as given and is not parsed here.
     */
    private String visitTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }
}
