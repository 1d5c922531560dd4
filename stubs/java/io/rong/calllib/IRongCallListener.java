// Stand-in for the RongCloud CallLib (not served): the states of the current call, on the main thread.
package io.rong.calllib;

public interface IRongCallListener {
    void onCallOutgoing(RongCallSession session);

    void onCallConnected(RongCallSession session);

    void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason);
}
