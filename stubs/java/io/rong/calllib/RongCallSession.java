// Stand-in for the RongCloud CallLib (not served): one single call (ids, media type, who called, when it
// connected).
package io.rong.calllib;

public class RongCallSession {
    private final String callId;
    private final String targetId;
    private final String callerUserId;
    private final RongCallCommon.CallMediaType mediaType;
    private long activeTime;

    RongCallSession(String callId, String targetId, String callerUserId, RongCallCommon.CallMediaType mediaType) {
        this.callId = callId;
        this.targetId = targetId;
        this.callerUserId = callerUserId;
        this.mediaType = mediaType;
    }

    public String getCallId() {
        return callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    /**
     * When the call connected (ms since epoch), 0 if it never did.
     */
    public long getActiveTime() {
        return activeTime;
    }

    void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }
}
