/*
 * Holds one user profile: an id, display fields each paired with a modify-prefixed field, a
 * birthday string, video and voice prices, two level ints, follow counts, a visit count and
 * isVideo and isVoice ints. Each current and modify value is stored separately, so setting
 * modifyNickName leaves nickName unchanged, and the class decides nothing about which one to show.
 * All numbers are plain ints with no range checks.
 */
package com.caltebex.xqs.data.http.model;

public class MyUserInfo {
    private int id;
    private String nickName;
    /**
     * modifyNickName, modifyHeadImg and modifySignature each sit beside their current counterpart
     * and default to null, so a null here means only that no value was set.
     */
    private String modifyNickName;
    private String headImgUrl;
    private String modifyHeadImg;
    private String signature;
    private String modifySignature;
    /**
     * birthday is kept as a String, so no date parsing or age calculation happens here.
     */
    private String birthday;
    /**
     * priceVideo and priceVoice are separate from isVideo and isVoice; a price can be set while
     * the matching flag is 0.
     */
    private int priceVideo;
    private int priceVoice;
    private int tuhaoLevel;
    private int meiliLevel;
    /**
     * follower and following are stored counts; nothing here updates them on a follow action.
     */
    private int follower;
    private int following;
    private int visitCount;
    private int isVideo;
    private int isVoice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getModifyNickName() {
        return modifyNickName;
    }

    public void setModifyNickName(String modifyNickName) {
        this.modifyNickName = modifyNickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getModifyHeadImg() {
        return modifyHeadImg;
    }

    public void setModifyHeadImg(String modifyHeadImg) {
        this.modifyHeadImg = modifyHeadImg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getModifySignature() {
        return modifySignature;
    }

    public void setModifySignature(String modifySignature) {
        this.modifySignature = modifySignature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getPriceVideo() {
        return priceVideo;
    }

    public void setPriceVideo(int priceVideo) {
        this.priceVideo = priceVideo;
    }

    public int getPriceVoice() {
        return priceVoice;
    }

    public void setPriceVoice(int priceVoice) {
        this.priceVoice = priceVoice;
    }

    public int getTuhaoLevel() {
        return tuhaoLevel;
    }

    public void setTuhaoLevel(int tuhaoLevel) {
        this.tuhaoLevel = tuhaoLevel;
    }

    public int getMeiliLevel() {
        return meiliLevel;
    }

    public void setMeiliLevel(int meiliLevel) {
        this.meiliLevel = meiliLevel;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }
}
