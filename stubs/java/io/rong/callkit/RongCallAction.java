// Stand-in for the RongCloud CallKit (not served): which side the call screen is opened for, passed as the
// "callAction" extra by getName().
package io.rong.callkit;

public enum RongCallAction {
    ACTION_OUTGOING_CALL,
    ACTION_INCOMING_CALL;

    public String getName() {
        return name();
    }
}
