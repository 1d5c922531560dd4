// Stand-in for the RongCloud CallKit (not served; the app used a modified kit): startSingleCall first asks
// the app's server whether the caller may call (call/callOutInfo: diamonds, the other side's call
// switch); a refusal is toasted, and code 1000 (too few diamonds) also posts RechargeCallInEvent on the
// app's greenrobot bus for the recharge prompt. Allowed, it opens the call screen SingleCallActivity
// (explicit Intent, action io.rong.intent.action.voip.SINGLEVIDEO or SINGLEAUDIO, extras "targetId",
// "callAction" = ACTION_OUTGOING_CALL, "answered", "callId", "roomId"); onViewCreated() makes every
// later incoming call open that screen with ACTION_INCOMING_CALL.
package io.rong.callkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.CallInfo;
import com.caltebex.xqs.event.RechargeCallInEvent;

import me.goldze.mvvmhabit.utils.ToastUtils;

import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;

public class RongCallKit {
    public static final String ACTION_SINGLE_AUDIO = "io.rong.intent.action.voip.SINGLEAUDIO";
    public static final String ACTION_SINGLE_VIDEO = "io.rong.intent.action.voip.SINGLEVIDEO";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_CALL_ACTION = "callAction";
    public static final String EXTRA_ANSWERED = "answered";
    public static final String EXTRA_CALL_ID = "callId";
    public static final String EXTRA_ROOM_ID = "roomId";
    private static final String TAG = "RongCallKit";

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
    }

    /**
     * answered: the other side has already agreed (a random match), so the call connects at once instead
     * of ringing.
     */
    public static void startSingleCall(final Context context, final String targetId, final CallMediaType mediaType, final boolean answered) {
        if (context == null || TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "startSingleCall: context and targetId are required");
            return;
        }
        // Media type as RongCallCommon numbers it: 1 audio, 2 video.
        int media = mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO ? 2 : 1;
        SnsRepository.getInstance().execute(SnsRepository.getInstance().getCallService().callOutInfo(targetId, media, answered), new HttpCallBack<CallInfo>() {
            @Override
            public void onSuccess(CallInfo callInfo) {
                Intent intent = new Intent(mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO ? ACTION_SINGLE_VIDEO : ACTION_SINGLE_AUDIO);
                intent.setClass(context, SingleCallActivity.class);
                intent.putExtra(EXTRA_TARGET_ID, targetId);
                intent.putExtra(EXTRA_CALL_ACTION, RongCallAction.ACTION_OUTGOING_CALL.getName());
                intent.putExtra(EXTRA_ANSWERED, answered);
                intent.putExtra(EXTRA_CALL_ID, callInfo.getCallId());
                intent.putExtra(EXTRA_ROOM_ID, callInfo.getRoomId());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showLong(message);
                if (code == 1000) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RechargeCallInEvent());
                }
            }
        });
    }

    public static void onViewCreated() {
        RongCallClient.getInstance().setReceivedCallListener(new IRongReceivedCallListener() {
            @Override
            public void onReceivedCall(RongCallSession session) {
                Context context = RongIMClient.getContext();
                if (context == null) {
                    Log.e(TAG, "incoming call before RongIM.init");
                    return;
                }
                Intent intent = new Intent(session.getMediaType() == RongCallCommon.CallMediaType.VIDEO ? ACTION_SINGLE_VIDEO : ACTION_SINGLE_AUDIO);
                intent.setClass(context, SingleCallActivity.class);
                intent.putExtra(EXTRA_TARGET_ID, session.getTargetId());
                intent.putExtra(EXTRA_CALL_ACTION, RongCallAction.ACTION_INCOMING_CALL.getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
