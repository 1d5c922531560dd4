/*
 * Describes one member with both an int uid and a String userId, plus nickName, headImgUrl and an
 * int role. The two ids are stored independently and never cross-checked, so they can disagree;
 * role is a bare int with no defined values here and defaults to 0.
 */
package com.caltebex.xqs.data.http.model;

public class FamilyUserBean {
    private int uid;
    private String userId;
    private String nickName;
    private String headImgUrl;
    private int role;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
