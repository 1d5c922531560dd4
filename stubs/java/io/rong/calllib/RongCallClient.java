// Stand-in for the RongCloud CallLib client (not served; the call cloud cannot be had): one single call at a
// time as a plain object. An outgoing call rings until the other side answers (connected), declines or
// 60 s pass; an incoming one until this side answers or declines. While a video call is connected a
// frame (fake OES texture, 720x1280) goes through the registered IVideoFrameListener every 66 ms on the
// main thread. States reach the IRongCallListener on the calling (main) thread.
// Test-facing: receiveCall(callerId, mediaType) = the other user calls this one; remoteAccept() = the
// other side answers this side's call; remoteHangUp() = the other side declines, cancels or hangs up;
// getVideoFrameListener() = the listener call video goes through.
package io.rong.calllib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import io.rong.imlib.RongIMClient;

public class RongCallClient {
    private static final long NO_RESPONSE_TIMEOUT = 60000;
    private static final long FRAME_INTERVAL = 66;
    private static final int FRAME_TEXTURE_ID = 1;
    private static final RongCallClient instance = new RongCallClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRongCallListener callListener;
    private IRongReceivedCallListener receivedCallListener;
    private IVideoFrameListener videoFrameListener;
    private RongCallSession session;
    /**
     * The app the session belongs to; after RongIM.init with another context (a new app instance) the
     * session is gone.
     */
    private Context sessionApp;

    private final Runnable noResponse = new Runnable() {
        @Override
        public void run() {
            end(RongCallCommon.CallDisconnectedReason.NO_RESPONSE);
        }
    };

    private final Runnable videoFrame = new Runnable() {
        @Override
        public void run() {
            if (videoFrameListener != null) {
                videoFrameListener.processVideoFrame(new CallVideoFrame(FRAME_TEXTURE_ID, 720, 1280));
            }
            mainHandler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public static RongCallClient getInstance() {
        return instance;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        callListener = listener;
    }

    public IRongCallListener getVoIPCallListener() {
        return callListener;
    }

    public void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public void registerVideoFrameListener(IVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    public IVideoFrameListener getVideoFrameListener() {
        return videoFrameListener;
    }

    public RongCallSession getCallSession() {
        if (session != null && sessionApp != RongIMClient.getContext()) {
            session = null;
        }
        return session;
    }

    /**
     * Starts calling targetId; answered = the other side has already agreed (the call connects at once).
     * Null when the IM is not connected or another call is going on.
     */
    public RongCallSession startCall(String targetId, RongCallCommon.CallMediaType mediaType, boolean answered) {
        String userId = RongIMClient.getInstance().getCurrentUserId();
        if (userId == null || getCallSession() != null) {
            return null;
        }
        session = new RongCallSession(UUID.randomUUID().toString(), targetId, userId, mediaType);
        sessionApp = RongIMClient.getContext();
        RongCallSession started = session;
        if (callListener != null) {
            callListener.onCallOutgoing(started);
        }
        if (answered) {
            connect();
        } else {
            mainHandler.postDelayed(noResponse, NO_RESPONSE_TIMEOUT);
        }
        return started;
    }

    public void acceptCall(String callId) {
        if (session != null && session.getCallId().equals(callId) && isIncoming() && session.getActiveTime() == 0) {
            connect();
        }
    }

    public void hangUpCall(String callId) {
        if (session == null || !session.getCallId().equals(callId)) {
            return;
        }
        if (session.getActiveTime() != 0) {
            end(RongCallCommon.CallDisconnectedReason.HANGUP);
        } else {
            end(isIncoming() ? RongCallCommon.CallDisconnectedReason.REJECT : RongCallCommon.CallDisconnectedReason.CANCEL);
        }
    }

    /** Test-facing: callerId calls this user (null when the IM is not connected or a call is going on). */
    public RongCallSession receiveCall(String callerId, RongCallCommon.CallMediaType mediaType) {
        if (RongIMClient.getInstance().getCurrentUserId() == null || getCallSession() != null) {
            return null;
        }
        session = new RongCallSession(UUID.randomUUID().toString(), callerId, callerId, mediaType);
        sessionApp = RongIMClient.getContext();
        RongCallSession received = session;
        mainHandler.postDelayed(noResponse, NO_RESPONSE_TIMEOUT);
        if (receivedCallListener != null) {
            receivedCallListener.onReceivedCall(received);
        }
        return received;
    }

    /** Test-facing: the other side answers this side's ringing call. */
    public void remoteAccept() {
        if (session != null && !isIncoming() && session.getActiveTime() == 0) {
            connect();
        }
    }

    /** Test-facing: the other side ends the call (declines, cancels or hangs up, by its state). */
    public void remoteHangUp() {
        if (session == null) {
            return;
        }
        if (session.getActiveTime() != 0) {
            end(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP);
        } else {
            end(isIncoming() ? RongCallCommon.CallDisconnectedReason.REMOTE_CANCEL : RongCallCommon.CallDisconnectedReason.REMOTE_REJECT);
        }
    }

    private boolean isIncoming() {
        return !session.getCallerUserId().equals(RongIMClient.getInstance().getCurrentUserId());
    }

    private void connect() {
        mainHandler.removeCallbacks(noResponse);
        session.setActiveTime(System.currentTimeMillis());
        if (session.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
            mainHandler.postDelayed(videoFrame, FRAME_INTERVAL);
        }
        if (callListener != null) {
            callListener.onCallConnected(session);
        }
    }

    private void end(RongCallCommon.CallDisconnectedReason reason) {
        mainHandler.removeCallbacks(noResponse);
        mainHandler.removeCallbacks(videoFrame);
        RongCallSession ended = session;
        session = null;
        if (ended == null) {
            return;
        }
        if (callListener != null) {
            callListener.onCallDisconnected(ended, reason);
        }
    }
}
