/*
 * Plain holder for one call's details: int callId, a roomId string, the target user's id as a
 * string, and an int price, with getters and setters and no logic.
 */
package com.caltebex.xqs.data.http.model;

public class CallInfo {
    private int callId;
    private String roomId;
    private String targetUserId;
    /**
     * The price is a plain int; nothing in this class gives it a unit.
     */
    private int price;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
