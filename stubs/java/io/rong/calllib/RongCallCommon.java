// Stand-in for the RongCloud CallLib (not served): call media types and why a call ended.
package io.rong.calllib;

public class RongCallCommon {

    public enum CallMediaType {
        AUDIO, VIDEO
    }

    public enum CallDisconnectedReason {
        /** This side cancelled its unanswered call. */
        CANCEL,
        /** This side declined the incoming call. */
        REJECT,
        /** This side hung up the connected call. */
        HANGUP,
        /** Nobody answered within 60 s. */
        NO_RESPONSE,
        /** The other side cancelled its call before it was answered. */
        REMOTE_CANCEL,
        /** The other side declined this call. */
        REMOTE_REJECT,
        /** The other side hung up the connected call. */
        REMOTE_HANGUP
    }
}
