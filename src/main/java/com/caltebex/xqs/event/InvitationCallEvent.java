/*
 * Carries a call invitation: a user id, a nickname, an avatar URL and message content, plus
 * mediaType as an int, all read-only here.
 */
package com.caltebex.xqs.event;

public class InvitationCallEvent {
    private String userId;
    private String nickName;
    private String headImgUrl;
    private String content;
    private int mediaType;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getContent() {
        return content;
    }

    public int getMediaType() {
        return mediaType;
    }
}
