/*
 * Lists recent messages from the online_notice private conversation and keeps the online-reminder
 * switch in step with the server. getOnlineNotice reads up to 100 latest messages from the IM
 * client. It turns each text message into a row through parse, reverses the order and marks the
 * conversation read. getMySettings loads the switch state and only then attaches the listener.
 * That listener sends each change to the server and turns the switch back if the server reports an
 * error.
 */
package com.caltebex.xqs.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.UserSetting;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;

import org.json.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 用户上线通知：IM 账号 "online_notice" 发来的消息，新的在上面；点一行打开上线用户的主页。
 * 消息内容是文字，或 JSON {"userId","nickName","content"}（有 userId 才能点开）。
 * 上面的开关是服务器的好友上线提醒设置。
 */
public class NewGoOnlineActivity extends BaseActivity {
    private final String TAG = "SNS--NewGoOnlineActivity";
    private static final String ONLINE_NOTICE = "online_notice";
    private Switch swOnlineRemind;
    private TextView tvEmpty;
    /**
     * Each row is a three-element array {userId, title, time}; an empty userId makes the row open
     * nothing.
     */
    private final List<String[]> mList = new ArrayList<>();
    private ArrayAdapter<String[]> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_go_online);
        initTitle("上线通知");
        swOnlineRemind = findViewById(R.id.sw_online_remind);
        tvEmpty = findViewById(R.id.tv_empty);
        ListView lvOnline = findViewById(R.id.lv_online);
        adapter = new ArrayAdapter<String[]>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The first line shows the title and the second the formatted send time; index 0
                // is used only on click.
                String[] item = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(item[1]);
                ((TextView) view.findViewById(android.R.id.text2)).setText(item[2]);
                return view;
            }
        };
        lvOnline.setAdapter(adapter);
        lvOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
                String userId = mList.get(position)[0];
                // Rows built from plain text, or from JSON without userId, carry an empty id and
                // are ignored on click.
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                Intent intent = new Intent(NewGoOnlineActivity.this, UserInfoActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        getMySettings();
        getOnlineNotice();
    }

    private void getOnlineNotice() {
        // At most 100 messages are read, so notices older than that are not shown.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, ONLINE_NOTICE, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                mList.clear();
                if (messages != null) {
                    // The format has no year: month-day, then hour:minute on a 24-hour clock.
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                    for (Message message : messages) {
                        // Messages with any other content type are skipped and produce no row.
                        if (message.getContent() instanceof TextMessage) {
                            mList.add(parse(((TextMessage) message.getContent()).getContent(), format.format(new Date(message.getSentTime()))));
                        }
                    }
                    // Reverses the order in which the client returned the messages, after
                    // filtering.
                    Collections.reverse(mList);
                }
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                // Unread status is cleared after every successful read, even when no rows
                // resulted; the null callback ignores the outcome.
                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, ONLINE_NOTICE, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KLog.e(TAG, "读取上线通知失败:" + errorCode);
                // On failure mList keeps its previous contents and only the empty hint is shown.
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * {userId, 标题, 时间}
     */
    private String[] parse(String content, String time) {
        // Only content whose trimmed text starts with { is tried as JSON; anything else, including
        // null, becomes the title unchanged.
        if (content != null && content.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(content);
                // Example: {"userId":"42","nickName":"N"} has no content, so the title becomes N
                // 上线了 and the row is {42, N 上线了, time}.
                String text = json.optString("content", "");
                if (TextUtils.isEmpty(text)) {
                    text = json.optString("nickName", "") + " 上线了";
                }
                return new String[]{json.optString("userId", ""), text, time};
            } catch (Exception e) {
                // Malformed JSON such as {abc is logged and falls through to a plain row with the
                // raw content as its title.
                KLog.e(TAG, e);
            }
        }
        return new String[]{"", content, time};
    }

    private void getMySettings() {
        Call<ApiBean<UserSetting>> call = SnsRepository.getInstance().getUserSettingsService().getMySettings();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserSetting>() {
            @Override
            public void onSuccess(UserSetting userSetting) {
                // The switch is set before the listener is attached, so showing the server value
                // does not send it back as a change.
                swOnlineRemind.setChecked(userSetting.getIsOnlineRemind() == 1);
                swOnlineRemind.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });
    }

    /**
     * Kept in a field so the error path can detach and reattach this exact listener.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // The new state goes to the server as 1 for on and 0 for off.
            Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserSettingsService().modifyOnlineRemindStatus(isChecked ? 1 : 0);
            SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.showShort(isChecked ? "已开启上线提醒" : "已关闭上线提醒");
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showShort(message);
                    // Detaching first keeps the rollback from triggering this listener and sending
                    // the opposite request; the same listener is restored afterwards.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
                }
            });
        }
    };
}
