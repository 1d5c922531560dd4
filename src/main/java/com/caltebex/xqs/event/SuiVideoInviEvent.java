/*
 * Carries a room id and a nickname as two settable strings, for a video invitation.
 */
package com.caltebex.xqs.event;

public class SuiVideoInviEvent {
    private String roomId;
    private String nickName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
