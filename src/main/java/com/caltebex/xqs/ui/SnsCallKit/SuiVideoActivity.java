/*
 * Random-match video call screen that shows a waiting animation, a scrolling strip of online
 * users' heads and a rising counter while a match is sought. Without a room_id extra it acts as
 * the caller: it makes up a room ID, publishes it to the server every 8 seconds on a background
 * thread, and cancels after 55 seconds with no match. With a room_id it accepts that room instead.
 * isAcceptAnInvitation is the shared stop flag; it is set when the call is cancelled or joined, or
 * when the activity is destroyed. A SuiVideoJoinRoomEvent hands over to a RongCallKit one-to-one
 * video call.
 */
package com.caltebex.xqs.ui.SnsCallKit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.rtc.api.RCRTCRoom;

import com.caltebex.xqs.R;
import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.SuiVideoOnlineImgModel;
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

public class SuiVideoActivity extends BaseActivity {
    public static final int MESSAGE_TIMEOUT = 10;
    public static final int MESSAGE_ANMI = 20;
    public static String TAG = "SNS---SuiVideoActivity";
    PowerManager.WakeLock wakeLock;
    String mRoomId;
    RCRTCRoom rcrtcRoom;
    private ImageView iv_animation;
    private AnimationDrawable animationDrawable;
    private RecyclerView rv_user_list;
    private SuiVideoAdapter adapter;
    private List<String> headList;
    private int anmiPosition = 4;
    private boolean isAnim = false;
    private int number = 0;
    private int intCallTime = 0;//通话时长，单位为秒
    /**
     * Written on the main thread and read by the publish thread, hence volatile. Once true, it
     * ends the publish loop and suppresses the match timeout.
     */
    private volatile boolean isAcceptAnInvitation = false;
    private boolean isJoinRoom = false;
    private boolean isCallOut = true;
    private int serverError = 0;
    private TextView tvNum;
    private String remotUserId;
    private String nickName;
    private Timer timer;
    private Timer animTimer;
    private TextView tvInfo;
    private int time;

    /**
     * Created during construction on the main thread, so timer tasks post messages here and the
     * views are updated on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT:

                    // One tick per second from callTime. For the first 44 ticks the shown count
                    // grows by a random 0 to 4. At 55 ticks with no match the call is cancelled,
                    // which also stops the timer.
                    intCallTime++;
                    if (intCallTime < 45) {
                        Random random = new Random();
                        int intNum = random.nextInt(5);
                        number = number + intNum;
                        tvNum.setText(number + "");
                    }
                    if (!isAcceptAnInvitation && intCallTime >= 55) {
                        cancelCall("匹配超时，请稍后重试");
                    }
                    break;
                case MESSAGE_ANMI:
                    // Each 600 ms tick scrolls the strip one item further. anmiPosition starts at
                    // 4, so the targets run 4, 5, 6 and so on.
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
        setContentView(R.layout.activity_sui_video);
        iv_animation = findViewById(R.id.iv_animation);
        rv_user_list = findViewById(R.id.rv_user_list);
        tvNum = findViewById(R.id.tv_num);
        animationDrawable = (AnimationDrawable) iv_animation.getBackground();
        animationDrawable.start();
        rechargeDialogHidden();
        initUserList();

        mRoomId = getIntent().getStringExtra("room_id");
        nickName = getIntent().getStringExtra("nickName");
        // An empty room_id means this user is placing the call. The room ID is the MD5 of the
        // current time plus TAG, prefixed with SUILIAO-, so each attempt gets a new ID.
        if (StringUtils.isEmpty(mRoomId)) {
            isCallOut = true;
            //主动拨打呼叫
            mRoomId = "SUILIAO-" + MD5.encrypt(System.currentTimeMillis() + TAG);
            KLog.i("---SuiVideoActivity随聊房间ID", "" + mRoomId);
            // Republishes the room every 8 seconds until isAcceptAnInvitation turns true. Any
            // error cancels the call and closes the screen; code 1000 first shows a recharge
            // prompt and posts RechargeCallInEvent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isAcceptAnInvitation) {
                        Call call = SnsRepository.getInstance().getCallService().suiVideo_publish(mRoomId);
                        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onError(int code, String msg) {
                                KLog.i(LogTag.COMMON, code + "," + msg);
                                //钻石不足，请充值
                                if (code == 1000) {
                                    ToastUtils.showLong("钻石不足，请充值");
                                    EventBus.getDefault().post(new RechargeCallInEvent());
                                    cancelCall("钻石不足，请充值");
                                } else {
                                    ToastUtils.showShort("操作失败：" + msg);
                                    cancelCall("操作失败");
                                }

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
            // Starts the one-second ticks that drive the counter and the 55-second timeout.
            callTime();
        } else {
            //被拨打
            isCallOut = false;
            // Callee path: accepts the given room, and a failed accept closes the screen.
            Call call = SnsRepository.getInstance().getCallService().suiVideo_accept(mRoomId);
            SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                }

                @Override
                public void onError(int code, String msg) {
                    finish();
                }
            });
        }
        KLog.i(TAG, "mRoomId=" + mRoomId);
        // Keeps the screen awake while waiting; the lock is released in onDestroy.
        wakeLockCreate();
    }

    /**
     * Stops the timeout ticks, then asks the server to cancel the room. On either reply it sets
     * the stop flag and finishes, so callers don't need to finish the screen themselves.
     */
    public void cancelCall(final String tsState) {
        if (timer != null)
            timer.cancel();
        Call call = SnsRepository.getInstance().getCallService().suiVideo_cancel(mRoomId);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i(TAG, "suiliao_cancel,success");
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

    public void onButtonCancelClick(View view) {
        cancelCall("已挂断");
    }

    public void rechargeDialogHidden() {
        LinearLayout linearLayout = findViewById(R.id.ll_recharge_box);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Fired when a match is found. It stops the ticks, sets the stop flag so the publish thread
     * exits, opens a one-to-one video call to the target user and closes this screen; any
     * exception shows a toast and closes it too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuiVideoJoinRoomEvent event) {
        KLog.i(TAG, "SuiVideoJoinRoomEvent,roomId=" + mRoomId);
        try {
            if (timer != null)
                timer.cancel();

            isAcceptAnInvitation = true;
            RongCallKit.startSingleCall(this, event.getTargetUserId(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, true);

            finish();
        } catch (Exception e) {
            KLog.e(TAG, e);
            ToastUtils.showShort("连接出错");
            finish();
        }
    }

    /**
     * Fixed-rate timer: the first tick comes after 1 s, then one every second. The task runs on
     * the timer's own thread and only posts MESSAGE_TIMEOUT to the handler.
     */
    private void callTime() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MESSAGE_TIMEOUT);
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    // __________________________________________WAKE LOCK OPERATION_______________________________________

    public void wakeLockCreate() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A dim-screen wake lock that also turns the screen on when acquired. It is not
            // reference counted, so the single release in onDestroy frees it.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts as hang-up: the screen closes only once the cancel request gets an answer.
        cancelCall("已挂断");
    }

    @Override
    protected void onDestroy() {
        // Set first, so the publish thread stops however the screen was closed.
        isAcceptAnInvitation = true;
        if (timer != null)
            timer.cancel();
        if (animTimer != null)
            animTimer.cancel();
        if (wakeLock != null) wakeLock.release();
        super.onDestroy();
    }

    //初始化头像列表
    private void initUserList() {
        // Head images come from the server. On success each image URL is appended and the strip is
        // built; on error the strip is never set up.
        headList = new ArrayList<>();
        Call call = SnsRepository.getInstance().getCallService().suiVideo_online_img();
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<SuiVideoOnlineImgModel>>() {
            @Override
            public void onSuccess(List<SuiVideoOnlineImgModel> list) {
                if (list != null && list.size() > 0) {
                    for (int m = 0; m < list.size(); m++) {
                        headList.add(list.get(m).getImgUrl());
                    }
                }
                initRecyclerView();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    //初始化头像
    private void initRecyclerView() {
        // Horizontal strip driven by MyLinearLayoutManager, whose fixed per-pixel speed sets how
        // long each step scroll takes.
        adapter = new SuiVideoAdapter(this, headList);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(this);
        myLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_user_list.setLayoutManager(myLinearLayoutManager);
        rv_user_list.setAdapter(adapter);

        //头像列表定时移动
        animTimer = new Timer();
        // Advances the strip every 600 ms, starting 600 ms after the heads arrive; the timer is
        // cancelled in onDestroy.
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(MESSAGE_ANMI);
            }
        };
        animTimer.schedule(task, 600, 600);
    }
}
