/*
 * Holds one user's profile: two identifiers, display fields, online state and a set of int flags.
 * It is a plain mutable holder. Every value goes in and comes out unchanged, and nothing checks
 * ranges or ties one field to another.
 */
package com.caltebex.xqs.data.http.model;

public class UserInfo {
    /**
     * id is an int while userId is a String; they are separate fields, neither is derived from the
     * other, and code must pick the one it needs.
     */
    private int id;
    private String userId;
    private String nickName;
    private String headImgUrl;
    /**
     * sex and age are plain ints with no range check; an unset value reads 0.
     */
    private int sex;
    private int age;
    private String city;
    private String signature;
    private String tagImgUrl;
    /**
     * onlineStatus is a number and onlineDesc a separate text; setting one does not update the
     * other.
     */
    private int onlineStatus;
    private String onlineDesc;
    /**
     * isFollow, isChatUp, isVideo and isVoice are ints rather than booleans, so callers compare
     * them with numbers; each reads 0 if never set.
     */
    private int isFollow;
    private int isChatUp;
    private int isVideo;
    private int isVoice;
    /**
     * tuiJianId and isInit are ints that default to 0.
     */
    private int tuiJianId;
    private int isInit;
    /**
     * verifyMobile, verifyIdcard and userCertify are likewise ints, stored without any check.
     */
    private int verifyMobile;
    private int verifyIdcard;
    private int userCertify;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTagImgUrl() {
        return tagImgUrl;
    }

    public void setTagImgUrl(String tagImgUrl) {
        this.tagImgUrl = tagImgUrl;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineDesc() {
        return onlineDesc;
    }

    public void setOnlineDesc(String onlineDesc) {
        this.onlineDesc = onlineDesc;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsChatUp() {
        return isChatUp;
    }

    public void setIsChatUp(int isChatUp) {
        this.isChatUp = isChatUp;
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

    public int getTuiJianId() {
        return tuiJianId;
    }

    public void setTuiJianId(int tuiJianId) {
        this.tuiJianId = tuiJianId;
    }

    public int getIsInit() {
        return isInit;
    }

    public void setIsInit(int isInit) {
        this.isInit = isInit;
    }

    public int getVerifyMobile() {
        return verifyMobile;
    }

    public void setVerifyMobile(int verifyMobile) {
        this.verifyMobile = verifyMobile;
    }

    public int getVerifyIdcard() {
        return verifyIdcard;
    }

    public void setVerifyIdcard(int verifyIdcard) {
        this.verifyIdcard = verifyIdcard;
    }

    public int getUserCertify() {
        return userCertify;
    }

    public void setUserCertify(int userCertify) {
        this.userCertify = userCertify;
    }
}
