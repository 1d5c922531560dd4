/*
 * Carries one target user id as a single settable string field.
 */
package com.caltebex.xqs.event;

public class SuiVideoJoinRoomEvent {
    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
