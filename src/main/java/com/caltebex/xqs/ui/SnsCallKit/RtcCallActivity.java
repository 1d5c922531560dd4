/*
 * A voice random-match screen. Without a "room_id" extra it makes its own room id, republishes it
 * every 8 seconds on a background thread and runs a one-second tick that raises a counter and
 * gives up after 55 ticks; with a "room_id" it accepts that room once and waits. A
 * SuiVideoJoinRoomEvent starts an audio call with the event's target user and closes the page. The
 * volatile isAcceptAnInvitation flag, set by cancelCall's callbacks, by the join event and by
 * onDestroy, is what ends the publish loop. A separate 600 ms timer scrolls the avatar strip, and
 * a screen wake lock is held from onCreate until onDestroy.
 */
package com.caltebex.xqs.ui.SnsCallKit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.SuiLiaoOnlineImgModel;
import com.caltebex.xqs.event.RechargeCallInEvent;
import com.caltebex.xqs.event.SuiVideoJoinRoomEvent;
import com.caltebex.xqs.ui.BaseActivity;

import io.rong.callkit.RongCallKit;
import io.rong.imlib.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.StringUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 随聊（语音匹配）页面，SuiVideoActivity 的语音版：没有 room_id 时发布房间直到匹配、取消或超时，
 * 有 room_id 时接受该房间。
 */
public class RtcCallActivity extends BaseActivity {
    /**
     * Message code for the one-second match tick posted by callTime's timer.
     */
    public static final int MESSAGE_TIMEOUT = 10;
    /**
     * Message code for the 600 ms avatar-scroll tick posted by initRecyclerView's timer.
     */
    public static final int MESSAGE_ANMI = 20;
    public static String TAG = "SNS---RtcCallActivity";
    PowerManager.WakeLock wakeLock;
    String mRoomId;
    private RecyclerView rv_user_list;
    private RtcCallAdapter adapter;
    private List<String> headList;
    /**
     * Next adapter position to scroll to; it starts at 4, grows by one per scroll tick and is
     * never reset.
     */
    private int anmiPosition = 4;
    /**
     * Counter shown in tvNum. It grows by a random 0 to 4 on each tick while intCallTime is below
     * 45, so it stops moving after the 44th tick.
     */
    private int number = 0;
    private int intCallTime = 0;//匹配时长，单位为秒
    /**
     * Volatile because the publish thread reads it while main-thread code writes it. The loop
     * checks it only at the top of each pass, so it stops within one 8-second sleep after the flag
     * turns true.
     */
    private volatile boolean isAcceptAnInvitation = false;
    private TextView tvNum;
    private Timer timer;
    private Timer animTimer;

    /**
     * The Handler is built on the main thread with its looper, so timer threads only post message
     * codes and all view work runs here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    intCallTime++;
                    // Example: on ticks 1 to 44 the counter moves; from tick 45 it stays fixed; at
                    // tick 55, if no match has arrived, the room is cancelled with a timeout
                    // message.
                    if (intCallTime < 45) {
                        Random random = new Random();
                        number = number + random.nextInt(5);
                        tvNum.setText(number + "");
                    }
                    if (!isAcceptAnInvitation && intCallTime >= 55) {
                        cancelCall("匹配超时，请稍后重试");
                    }
                    break;
                case MESSAGE_ANMI:
                    // Scrolls one position further on each tick so the avatars appear to slide.
                    rv_user_list.smoothScrollToPosition(anmiPosition);
                    anmiPosition++;
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNotTitle(true);
        setContentView(R.layout.activity_rtc_call);
        rv_user_list = findViewById(R.id.rv_user_list);
        tvNum = findViewById(R.id.tv_num);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                cancelCall("已挂断");
            }
        });
        initUserList();

        // The presence of "room_id" decides between publishing our own room and accepting an
        // invited one.
        mRoomId = getIntent().getStringExtra("room_id");
        if (StringUtils.isEmpty(mRoomId)) {
            //主动发起匹配
            mRoomId = "SUILIAO-" + MD5.encrypt(System.currentTimeMillis() + TAG);
            KLog.i(TAG, "随聊房间ID=" + mRoomId);
            // Each pass sends one publish request and then sleeps 8 seconds, so the room is
            // re-announced about every 8 seconds until the flag is set.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isAcceptAnInvitation) {
                        Call call = SnsRepository.getInstance().getCallService().suiliao_publish(mRoomId);
                        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                                KLog.i(LogTag.COMMON, code + "," + msg);
                                // Code 1000 is treated as too few diamonds: a recharge event is
                                // posted and the room is cancelled.
                                if (code == 1000) {
                                    ToastUtils.showLong("钻石不足，请充值");
                                    EventBus.getDefault().post(new RechargeCallInEvent());
                                    cancelCall("钻石不足，请充值");
                                } else {
                                    ToastUtils.showShort("操作失败：" + msg);
                                    cancelCall("操作失败");
                                }
                                // Finishes at once, without waiting for the cancel request;
                                // cancelCall's callback then calls finish again.
                                finish();
                            }
                        });
                        try {
                            Thread.sleep(8000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            // Only the publishing path starts the tick timer, so an accepted room has no timeout
            // here.
            callTime();
        } else {
            //被邀请，接受房间
            Call call = SnsRepository.getInstance().getCallService().suiliao_accept(mRoomId);
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.showShort("" + msg);
                    finish();
                }
            });
        }
        KLog.i(TAG, "mRoomId=" + mRoomId);
        // The wake lock is taken on both paths and released in onDestroy.
        wakeLockCreate();
    }

    /**
     * Stops the tick timer, asks the server to cancel mRoomId and, on success or error alike, sets
     * the flag and finishes, so a hang-up always closes the page. It is used by the cancel button,
     * back, the 55-tick timeout and publish errors.
     */
    public void cancelCall(final String tsState) {
        KLog.i(TAG, "cancelCall," + tsState);
        if (timer != null)
            timer.cancel();
        Call call = SnsRepository.getInstance().getCallService().suiliao_cancel(mRoomId);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                isAcceptAnInvitation = true;
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                KLog.i(LogTag.COMMON, "suiliao_cancel," + code + "," + msg);
                isAcceptAnInvitation = true;
                finish();
            }
        });
    }

    /**
     * 匹配成功的通知与视频随聊共用 SuiVideoJoinRoomEvent，这里转为语音通话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuiVideoJoinRoomEvent event) {
        KLog.i(TAG, "SuiVideoJoinRoomEvent,roomId=" + mRoomId);
        try {
            if (timer != null)
                timer.cancel();
            // The flag is set before the call starts so the publish loop stops.
            isAcceptAnInvitation = true;
            // Uses the user id carried by the event and always asks for an audio call, even though
            // the event type is the one shared with video matching.
            RongCallKit.startSingleCall(this, event.getTargetUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, true);
            finish();
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("连接出错");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the page closes only through cancelCall's callbacks.
        cancelCall("已挂断");
    }

    private void callTime() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MESSAGE_TIMEOUT);
            }
        };
        // First tick after 1 second, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    public void wakeLockCreate() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, and ACQUIRE_CAUSES_WAKEUP turns it
            // on when acquired; because the lock is not reference-counted, one release in
            // onDestroy frees it.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    private void initUserList() {
        headList = new ArrayList<>();
        Call call = SnsRepository.getInstance().getCallService().suliao_online_img();
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<SuiLiaoOnlineImgModel>>() {
            @Override
            public void onSuccess(List<SuiLiaoOnlineImgModel> list) {
                // A null list still builds an empty strip; on error no strip and no scroll timer
                // are set up.
                if (list != null) {
                    for (SuiLiaoOnlineImgModel model : list) {
                        headList.add(model.getImgUrl());
                    }
                }
                initRecyclerView();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void initRecyclerView() {
        // The avatar response can arrive after the page is closing; returning here keeps a scroll
        // timer from starting after onDestroy has already cancelled timers.
        if (isFinishing()) {
            return;
        }
        adapter = new RtcCallAdapter(this, headList);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(this);
        myLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_user_list.setLayoutManager(myLinearLayoutManager);
        rv_user_list.setAdapter(adapter);

        //头像列表定时移动
        animTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MESSAGE_ANMI);
            }
        };
        animTimer.schedule(task, 600, 600);
    }

    @Override
    protected void onDestroy() {
        // Setting the flag ends the publish thread; cancelling both timers and clearing queued
        // messages keeps ticks from touching views after destruction.
        isAcceptAnInvitation = true;
        if (timer != null)
            timer.cancel();
        if (animTimer != null)
            animTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }
}
