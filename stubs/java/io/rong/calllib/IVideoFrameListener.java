// Stand-in for the RongCloud CallLib (not served): processes each outgoing video frame of a connected
// video call; the frame it returns is the one sent.
package io.rong.calllib;

public interface IVideoFrameListener {
    CallVideoFrame processVideoFrame(CallVideoFrame frame);
}
