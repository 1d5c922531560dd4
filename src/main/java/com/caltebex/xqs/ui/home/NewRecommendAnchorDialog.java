/*
 * Shows recommended users in a grid with a greeting text and sends that text to all of them in one
 * tap. The constructor normalises the event: a null user list becomes empty and an empty text
 * becomes a default greeting, so later code never checks for null. chatUp sends one RongIM private
 * text message per user. Each send callback funnels into onSent, which records the id as sent or
 * failed. Only when the number of outcomes reaches the list size does it toast the success count
 * and report both id lists through SnsRepository.
 */
package com.caltebex.xqs.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.CMDUserChatUpMessageEvent;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.ui.View.dialog.DialogMenager.DialogQueue;
import com.caltebex.xqs.ui.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * Recommended users for a one-click greeting. "一键搭讪" sends the event's text to every user as a
 * private text message and closes; once every send has answered, the successful and failed ids
 * are reported (comma-joined) to bat_chat/batChatReport. An event without users shows an empty
 * grid and the button only closes with a toast.
 */
public class NewRecommendAnchorDialog extends DialogQueue {
    private final String TAG = "SNS--NewRecommendAnchorDialog";
    private Context context;
    private List<UserInfo> userList;
    private String txt;
    /**
     * Outcome lists shared by all send callbacks; they are filled only in onSent and never
     * cleared, so they describe a single round of sends.
     */
    private List<String> successUids = new ArrayList<>();
    private List<String> failUids = new ArrayList<>();

    public NewRecommendAnchorDialog(Context context, CMDUserChatUpMessageEvent event) {
        super(context);
        this.context = context;
        this.userList = event.getUserList() == null ? new ArrayList<UserInfo>() : event.getUserList();
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the default
        // greeting.
        this.txt = TextUtils.isEmpty(event.getTxt()) ? "你好呀" : event.getTxt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_recommend_anchor);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);

        GridView gvUser = findViewById(R.id.gv_user);
        TextView tvTxt = findViewById(R.id.tv_txt);
        tvTxt.setText(txt);
        gvUser.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return userList.size();
            }

            @Override
            public Object getItem(int position) {
                return userList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: an already inflated row is reused, and only its avatar and
                // nickname are rebound for the new position.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_anchor, parent, false);
                }
                UserInfo user = userList.get(position);
                GlideUtils.loadRounded(context, user.getHeadImgUrl(), convertView.findViewById(R.id.iv_head));
                ((TextView) convertView.findViewById(R.id.tv_nick_name)).setText(user.getNickName());
                return convertView;
            }
        });
        findViewById(R.id.tv_chat_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                chatUp();
                // Dismissal does not cancel the sends started by chatUp; their callbacks still
                // reach onSent on this object.
                dismiss();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    private void chatUp() {
        // With no users no send is started, so no callback runs and no report is made; only the
        // toast appears.
        if (userList.isEmpty()) {
            ToastUtils.showShort("暂无推荐用户");
            return;
        }
        // user is final so each anonymous callback records the id of its own recipient, whatever
        // order the results come back in.
        for (final UserInfo user : userList) {
            Message message = Message.obtain(user.getUserId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain(txt));
            RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    onSent(user.getUserId(), true);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    onSent(user.getUserId(), false);
                }
            });
        }
    }

    /**
     * Synchronized so that, should callbacks run on different threads, each add and the count
     * check see both lists together. Example with three users where two succeed and one fails: the
     * first two calls return early, the third sees 2 + 1 = 3, toasts "搭讪成功2人" and reports
     * "idA,idB" as successes and "idC" as failures.
     */
    private synchronized void onSent(String userId, boolean success) {
        if (success) {
            successUids.add(userId);
        } else {
            failUids.add(userId);
        }
        // Only the call that brings the outcome count up to the list size goes on; a user listed
        // twice is sent twice and counted twice.
        if (successUids.size() + failUids.size() < userList.size()) {
            return;
        }
        // When every send fails there is no toast, but the report below still goes out with an
        // empty success string.
        if (!successUids.isEmpty()) {
            ToastUtils.showShort("搭讪成功" + successUids.size() + "人");
        }
        Call call = SnsRepository.getInstance().getUserListService().batChatReport(
                TextUtils.join(",", successUids), TextUtils.join(",", failUids));
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.i(TAG, "一键搭讪上报：" + result);
            }
        });
    }
}
