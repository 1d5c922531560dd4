// Stand-in for the RongCloud CallKit's single-call screen (not served): shows who is called and the call's
// state (ringing, connected with its running time, ended and why), with answer (incoming only) and
// hang-up buttons, on layout R.layout.rc_voip_single_call (kept in the app's resources). Opened by
// RongCallKit or by the actions io.rong.intent.action.voip.SINGLEVIDEO / SINGLEAUDIO with extras
// "targetId" and "callAction" (RongCallAction name); closes 1 s after the call ends. A connected call
// that RongCallKit opened with a "roomId" is settled with the app's server when it ends
// (call/callHandUp, which answers the rating data), and the app's CallCommentEvent is posted on its
// greenrobot bus so that the rating screen opens.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.event.CallCommentEvent;
import com.google.gson.Gson;

import java.util.Locale;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class SingleCallActivity extends Activity implements IRongCallListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RongCallSession session;
    private TextView tvStatus;
    private TextView tvTime;
    private View btnAnswer;
    private long connectedAt;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
            tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Video calls get the same text-only screen as audio calls: no local or remote video view
        // is shown, and there are no mute, speaker or camera-switch buttons, unlike the CallKit
        // screen, which offers these.
        setContentView(R.layout.rc_voip_single_call);
        tvStatus = findViewById(R.id.rc_voip_call_status);
        tvTime = findViewById(R.id.rc_voip_call_time);
        btnAnswer = findViewById(R.id.rc_voip_call_answer);
        RongCallCommon.CallMediaType mediaType = RongCallKit.ACTION_SINGLE_VIDEO.equals(getIntent().getAction())
                ? RongCallCommon.CallMediaType.VIDEO : RongCallCommon.CallMediaType.AUDIO;
        boolean incoming = RongCallAction.ACTION_INCOMING_CALL.getName().equals(getIntent().getStringExtra(RongCallKit.EXTRA_CALL_ACTION));
        RongCallClient client = RongCallClient.getInstance();
        client.setVoIPCallListener(this);
        if (incoming) {
            session = client.getCallSession();
            if (session == null) {
                finish();
                return;
            }
            tvStatus.setText(session.getMediaType() == RongCallCommon.CallMediaType.VIDEO ? "邀请你进行视频通话" : "邀请你进行语音通话");
            btnAnswer.setVisibility(View.VISIBLE);
        } else {
            session = client.startCall(getIntent().getStringExtra(RongCallKit.EXTRA_TARGET_ID), mediaType,
                    getIntent().getBooleanExtra(RongCallKit.EXTRA_ANSWERED, false));
            if (session == null) {
                Toast.makeText(this, "无法发起通话，请稍后重试", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        UserInfo userInfo = RongIM.getInstance().getUserInfo(session.getTargetId());
        ((TextView) findViewById(R.id.rc_voip_user_name)).setText(userInfo != null && userInfo.getName() != null
                ? userInfo.getName() : session.getTargetId());
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongCallClient.getInstance().acceptCall(session.getCallId());
            }
        });
        findViewById(R.id.rc_voip_call_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongCallClient.getInstance().hangUpCall(session.getCallId());
            }
        });
    }

    @Override
    public void onCallOutgoing(RongCallSession session) {
        tvStatus.setText("正在等待对方接受邀请…");
    }

    @Override
    public void onCallConnected(RongCallSession session) {
        tvStatus.setText("通话中");
        btnAnswer.setVisibility(View.GONE);
        connectedAt = SystemClock.elapsedRealtime();
        handler.post(ticker);
    }

    @Override
    public void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason) {
        final String roomId = getIntent().getStringExtra(RongCallKit.EXTRA_ROOM_ID);
        if (session.getActiveTime() != 0 && roomId != null) {
            SnsRepository.getInstance().execute(SnsRepository.getInstance().getCallService().callHandUp(roomId), new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    Gson gson = new Gson();
                    org.greenrobot.eventbus.EventBus.getDefault().post(gson.fromJson(gson.toJson(data), CallCommentEvent.class));
                }

                @Override
                public void onError(int code, String message) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        handler.removeCallbacks(ticker);
        btnAnswer.setVisibility(View.GONE);
        tvStatus.setText(reasonText(reason));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        RongCallClient client = RongCallClient.getInstance();
        // Leaving the screen ends the call it shows (and settles it, as a hang-up does).
        if (session != null && client.getCallSession() == session) {
            client.hangUpCall(session.getCallId());
        }
        if (client.getVoIPCallListener() == this) {
            client.setVoIPCallListener(null);
        }
        super.onDestroy();
    }

    private static String reasonText(RongCallCommon.CallDisconnectedReason reason) {
        switch (reason) {
            case CANCEL:
                return "已取消";
            case REJECT:
                return "已拒绝";
            case NO_RESPONSE:
                return "对方无应答";
            case REMOTE_CANCEL:
                return "对方已取消";
            case REMOTE_REJECT:
                return "对方已拒绝";
            case REMOTE_HANGUP:
                return "对方已挂断";
            default:
                return "通话结束";
        }
    }
}
