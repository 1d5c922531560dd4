/*
 * Holds one member entry: an int uid, nickName, headImgUrl, and int role and mute values that are
 * stored without any check.
 */
package com.caltebex.xqs.data.http.model;

public class UserInFamilyInfoBean {
    /**
     * uid is an int, unlike the String userId in UserInfoSimple and similar beans, so one cannot
     * be used as the other without conversion.
     */
    private int uid;
    private String nickName;
    private String headImgUrl;
    private int role;
    private int mute;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
