/*
 * Runs a main-thread loop that greets users supplied by the server, one at a time, until it is
 * stopped. Each pass of helloRunnable either sends to the next user in userList or, once the batch
 * is used up, fetches a fresh batch. Send and fetch callbacks schedule the next pass, so the loop
 * continues only through those callbacks. All state lives in fields of a single shared instance,
 * and every callback checks stop again because replies can arrive after stopAutoHello. number
 * grows only when the server accepts a report, not when a message is sent.
 */
package com.caltebex.xqs.im;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.caltebex.xqs.common.LogTag;
import com.caltebex.xqs.data.AutoRecordDao;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.data.model.RecordBean;
import com.caltebex.xqs.event.AutoChatEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.TextMessage;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;
import retrofit2.Call;

/**
 * 自动打招呼：向服务器给出的用户逐个发送一条打招呼语或一段录音，每两次之间隔 HELLO_DELAY。
 * 每成功一个，auto_hello/sendReport2 上报并发 AutoChatEvent(number = 成功人数)；服务器拒绝
 * (钻石不足等) 或没有可发的内容时自行停止，并发 AutoChatEvent(stop)。stopAutoHello 不发事件，
 * 因为 MainActivity 收到停止事件后还会再调用它。
 */
public class SnsAutoHelloService {
    private static final String TAG = "SNS--SnsAutoHelloService";
    /**
     * Gap after each send, successful or failed: 5 s.
     */
    private static final long HELLO_DELAY = 5 * 1000;
    /**
     * Wait before asking again when the server returns no users: 60 s.
     */
    private static final long USER_LIST_DELAY = 60 * 1000;
    /**
     * sendReport2 error code that ends the run; other report errors are only logged.
     */
    private static final int CODE_NO_DIAMONDS = 7005;
    private static SnsAutoHelloService instance;

    /**
     * Bound to the main looper, so every pass of sayHelloNext runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private Context context;
    /**
     * Starts true so that the first startAutoHello is not ignored.
     */
    private boolean stop = true;
    private int number;
    private List<UserInfo> userList = new ArrayList<>();
    /**
     * Index of the next user in userList; when it equals the list's size, the batch is used up and
     * a new one is fetched.
     */
    private int userIndex;

    private final Runnable helloRunnable = new Runnable() {
        @Override
        public void run() {
            sayHelloNext();
        }
    };

    public static synchronized SnsAutoHelloService getInstance() {
        if (instance == null) {
            instance = new SnsAutoHelloService();
        }
        return instance;
    }

    public boolean isStop() {
        return stop;
    }

    /**
     * Does nothing while a run is active, so a repeated call does not start a second loop.
     */
    public void startAutoHello(Context context) {
        if (!stop) {
            return;
        }
        KLog.i(TAG, "开始自动打招呼");
        // The application context is kept because this single instance outlives any Activity
        // passed in.
        this.context = context.getApplicationContext();
        stop = false;
        number = 0;
        // An empty list makes the first pass fetch users from the server.
        userList = new ArrayList<>();
        userIndex = 0;
        // post instead of a direct call, so the first pass runs on the main looper even when
        // called from another thread.
        handler.post(helloRunnable);
    }

    public void stopAutoHello() {
        KLog.i(TAG, "停止自动打招呼，成功：" + number + "人");
        stop = true;
        // Only pending passes are dropped; requests already in flight still call back, so each
        // callback checks stop.
        handler.removeCallbacks(helloRunnable);
    }

    private void stopAndNotify() {
        // stop is set first, so isStop already reads true when subscribers get the event with the
        // final number.
        stopAutoHello();
        AutoChatEvent event = new AutoChatEvent();
        event.setStop(true);
        event.setNumber(number);
        EventBus.getDefault().post(event);
    }

    private void sayHelloNext() {
        if (stop) {
            return;
        }
        if (userIndex < userList.size()) {
            // userIndex advances before the send completes, so a failed send is not retried for
            // that user.
            sayHello(userList.get(userIndex++));
            return;
        }
        // The current time in milliseconds is sent with each list request.
        Call<ApiBean<List<UserInfo>>> call = SnsRepository.getInstance().getAutoHelloService().userList(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call, new HttpCallBack<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> list) {
                if (stop) {
                    return;
                }
                userIndex = 0;
                // A null list counts as empty. 0 users waits 60 s before the next fetch; any users
                // start at once with delay 0.
                userList = list == null ? new ArrayList<UserInfo>() : list;
                KLog.i(TAG, "打招呼用户：" + userList.size() + "人");
                // Everyone has been greeted: ask again later for newcomers.
                handler.postDelayed(helloRunnable, userList.isEmpty() ? USER_LIST_DELAY : 0);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(TAG, "userList " + code + "," + message);
                // If stopped while the request ran, the failure is only logged: no toast and no
                // event.
                if (stop) {
                    return;
                }
                ToastUtils.showShort(message);
                // Any list error ends the whole run, after the server's message is shown.
                stopAndNotify();
            }
        });
    }

    private void sayHello(final UserInfo user) {
        // Content is picked anew for each user, so texts and recordings mix within one run.
        MessageContent content = getHelloContent();
        if (content == null) {
            KLog.i(TAG, "没有录音和打招呼语，停止");
            // Running out of both texts and recordings ends the whole run, not only this user's
            // turn.
            stopAndNotify();
            return;
        }
        Message message = Message.obtain(user.getUserId(), Conversation.ConversationType.PRIVATE, content);
        // The two nulls leave push content and push data unset; onAttached needs no work.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                KLog.i(LogTag.IM, "自动打招呼发送成功：" + user.getUserId());
                // Reported only after a successful send; number grows when that report succeeds.
                sendReport(user.getUserId());
                if (!stop) {
                    // The next pass comes 5 s after either success or failure, unless the run was
                    // stopped meanwhile.
                    handler.postDelayed(helloRunnable, HELLO_DELAY);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                KLog.e(LogTag.IM, "自动打招呼发送失败：" + user.getUserId() + "," + errorCode);
                if (!stop) {
                    handler.postDelayed(helloRunnable, HELLO_DELAY);
                }
            }
        });
    }

    /**
     * A greeting text or a recording, picked at random among those available; null when there
     * are neither.
     */
    private MessageContent getHelloContent() {
        // Read with the application context saved by startAutoHello.
        List<String> txtList = AutoRecordDao.getInstance().getHelloTxtList(context);
        List<RecordBean> recordList = AutoRecordDao.getInstance().getFilesAllName();
        if (txtList.isEmpty() && recordList.isEmpty()) {
            return null;
        }
        // Texts only gives a text, recordings only gives a recording, and both gives a coin flip.
        // For example, 2 texts and 0 recordings always gives a text.
        boolean sendRecord = txtList.isEmpty() || (!recordList.isEmpty() && random.nextBoolean());
        if (sendRecord) {
            RecordBean record = recordList.get(random.nextInt(recordList.size()));
            // A voice message built from the file's path and its stored duration.
            return HQVoiceMessage.obtain(Uri.fromFile(new File(record.getPath())), record.getDuration());
        }
        return TextMessage.obtain(txtList.get(random.nextInt(txtList.size())));
    }

    private void sendReport(String userId) {
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getAutoHelloService().sendReport2(userId);
        SnsRepository.getInstance().execute(call, new HttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Counted even after a stop, so a late report still adds to number; only the event
                // is skipped then.
                number++;
                if (stop) {
                    return;
                }
                AutoChatEvent event = new AutoChatEvent();
                event.setStop(false);
                event.setNumber(number);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, String message) {
                KLog.e(TAG, "sendReport2 " + code + "," + message);
                // Only the no-diamonds code stops the run, and only while it is still running;
                // other codes are logged and the loop goes on.
                if (code == CODE_NO_DIAMONDS && !stop) {
                    ToastUtils.showLong(message);
                    stopAndNotify();
                }
            }
        });
    }
}
