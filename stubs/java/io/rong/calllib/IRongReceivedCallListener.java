// Stand-in for the RongCloud CallLib (not served): told when another user calls this one.
package io.rong.calllib;

public interface IRongReceivedCallListener {
    void onReceivedCall(RongCallSession session);
}
