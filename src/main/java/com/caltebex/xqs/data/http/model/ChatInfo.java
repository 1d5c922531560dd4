/*
 * Mutable holder for chat values about one target user, plus a set of integer flags and tip
 * strings. It computes nothing, and each getter returns exactly what its paired setter last
 * stored. Fields start at Java defaults, 0 for the ints and null for the strings, so a caller
 * cannot tell an unset flag from one set to 0.
 */
package com.caltebex.xqs.data.http.model;

public class ChatInfo {
    /**
     * The target is identified by an int here, while other holders in this package, such as
     * FastPeopleBean, key users by a String userId, so the two cannot be swapped without
     * conversion.
     */
    private int targetUid;
    private String targetNickName;
    private String targetHeadImgUrl;
    private int targetAge;
    private String targetCity;
    private String targetSignature;
    /**
     * The fields from targetIsPayUser through isLockLong are plain ints, not booleans; nothing
     * here restricts them to 0 or 1, so code reading them decides for itself which values count as
     * set.
     */
    private int targetIsPayUser;
    private int isBlack;
    private int invisible;
    private int isShowInvisible;
    private int goVideo;
    /**
     * canChat and noChatTip are independent fields; setting one never changes the other, so any
     * pairing between them is left to callers.
     */
    private int canChat;
    private String noChatTip;
    private int onlyVoice;
    /**
     * showChatTopTip, chatTopTip and chatTopTipUrl are also stored separately; a non-null tip can
     * sit beside a showChatTopTip of 0.
     */
    private int showChatTopTip;
    private String chatTopTip;
    private String chatTopTipUrl;
    private int showNameCard;
    private int showExtend;
    /**
     * isLock and isLockLong have separate setters; changing one leaves the other as it was.
     */
    private int isLock;
    private int isLockLong;
    /**
     * message stays null until setMessage is called, whatever the flags hold.
     */
    private String message;

    public int getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public void setTargetNickName(String targetNickName) {
        this.targetNickName = targetNickName;
    }

    public String getTargetHeadImgUrl() {
        return targetHeadImgUrl;
    }

    public void setTargetHeadImgUrl(String targetHeadImgUrl) {
        this.targetHeadImgUrl = targetHeadImgUrl;
    }

    public int getTargetAge() {
        return targetAge;
    }

    public void setTargetAge(int targetAge) {
        this.targetAge = targetAge;
    }

    public String getTargetCity() {
        return targetCity;
    }

    public void setTargetCity(String targetCity) {
        this.targetCity = targetCity;
    }

    public String getTargetSignature() {
        return targetSignature;
    }

    public void setTargetSignature(String targetSignature) {
        this.targetSignature = targetSignature;
    }

    public int getTargetIsPayUser() {
        return targetIsPayUser;
    }

    public void setTargetIsPayUser(int targetIsPayUser) {
        this.targetIsPayUser = targetIsPayUser;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getInvisible() {
        return invisible;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public int getIsShowInvisible() {
        return isShowInvisible;
    }

    public void setIsShowInvisible(int isShowInvisible) {
        this.isShowInvisible = isShowInvisible;
    }

    public int getGoVideo() {
        return goVideo;
    }

    public void setGoVideo(int goVideo) {
        this.goVideo = goVideo;
    }

    public int getCanChat() {
        return canChat;
    }

    public void setCanChat(int canChat) {
        this.canChat = canChat;
    }

    public String getNoChatTip() {
        return noChatTip;
    }

    public void setNoChatTip(String noChatTip) {
        this.noChatTip = noChatTip;
    }

    public int getOnlyVoice() {
        return onlyVoice;
    }

    public void setOnlyVoice(int onlyVoice) {
        this.onlyVoice = onlyVoice;
    }

    public int getShowChatTopTip() {
        return showChatTopTip;
    }

    public void setShowChatTopTip(int showChatTopTip) {
        this.showChatTopTip = showChatTopTip;
    }

    public String getChatTopTip() {
        return chatTopTip;
    }

    public void setChatTopTip(String chatTopTip) {
        this.chatTopTip = chatTopTip;
    }

    public String getChatTopTipUrl() {
        return chatTopTipUrl;
    }

    public void setChatTopTipUrl(String chatTopTipUrl) {
        this.chatTopTipUrl = chatTopTipUrl;
    }

    public int getShowNameCard() {
        return showNameCard;
    }

    public void setShowNameCard(int showNameCard) {
        this.showNameCard = showNameCard;
    }

    public int getShowExtend() {
        return showExtend;
    }

    public void setShowExtend(int showExtend) {
        this.showExtend = showExtend;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getIsLockLong() {
        return isLockLong;
    }

    public void setIsLockLong(int isLockLong) {
        this.isLockLong = isLockLong;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
