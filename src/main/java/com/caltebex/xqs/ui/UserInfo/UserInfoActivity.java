/*
 * Shows a user's profile for the "userId" extra and closes at once when it is empty. getUserDetail
 * fetches the profile into userInfo and fills the views; the buttons open a private chat, a video
 * or voice call, the gift dialog, the posts list, or toggle follow. userInfo stays null until the
 * first response, so chat, calls and gifts work from userId alone, while follow and the posts list
 * do nothing until then. After a follow change the profile is fetched again so the button shows
 * the server's state.
 */
package com.caltebex.xqs.ui.UserInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.ShowGiftDialog;
import com.caltebex.xqs.ui.utils.GlideUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 用户资料页，extra "userId"
 */
public class UserInfoActivity extends BaseActivity {
    public static String TAG = "SNS---UserInfoActivity";
    private String userId;
    /**
     * Null until the first successful detail response; replaced on every refetch.
     */
    private UserInfo userInfo;
    private ImageView ivHead;
    private TextView tvNickName;
    private TextView tvAgeCity;
    private TextView tvSignature;
    private TextView tvOnline;
    private Button btnFollow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initTitle("个人资料");
        userId = getIntent().getStringExtra("userId");
        KLog.i(TAG, "userId=" + userId);
        // Finishing and returning leaves no views bound and sends no request with an empty id.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShort("未知用户id");
            finish();
            return;
        }
        ivHead = findViewById(R.id.iv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvAgeCity = findViewById(R.id.tv_age_city);
        tvSignature = findViewById(R.id.tv_signature);
        tvOnline = findViewById(R.id.tv_online);
        btnFollow = findViewById(R.id.btn_follow);

        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                follow();
            }
        });
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The chat title is empty if the profile has not loaded yet.
                String title = userInfo == null ? "" : userInfo.getNickName();
                RongIM.getInstance().startConversation(UserInfoActivity.this, Conversation.ConversationType.PRIVATE, userId, title);
            }
        });
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The call is blocked only when the profile is loaded and isVideo is not 1; before
                // loading, the call goes ahead.
                if (userInfo != null && userInfo.getIsVideo() != 1) {
                    ToastUtils.showShort("对方已关闭视频通话");
                    return;
                }
                RongCallKit.startSingleCall(UserInfoActivity.this, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, false);
            }
        });
        findViewById(R.id.btn_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Same rule for voice, using isVoice.
                if (userInfo != null && userInfo.getIsVoice() != 1) {
                    ToastUtils.showShort("对方已关闭语音通话");
                    return;
                }
                RongCallKit.startSingleCall(UserInfoActivity.this, userId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, false);
            }
        });
        findViewById(R.id.btn_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                new ShowGiftDialog(UserInfoActivity.this, userId, Conversation.ConversationType.PRIVATE).show();
            }
        });
        findViewById(R.id.btn_dynamics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The posts list needs the profile's id, avatar and name, passed under the keys
                // MyDynamicsListActivity reads, so the tap is ignored until the profile arrives.
                if (userInfo == null) {
                    return;
                }
                Intent intent = new Intent(UserInfoActivity.this, MyDynamicsListActivity.class);
                intent.putExtra("uid", userInfo.getId());
                intent.putExtra("headImgUrl", userInfo.getHeadImgUrl());
                intent.putExtra("NickName", userInfo.getNickName());
                startActivity(intent);
            }
        });
        getUserDetail();
    }

    private void getUserDetail() {
        Call call = SnsRepository.getInstance().getUserListService().userDetail(userId);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // A null body keeps the old display; a closing page is not updated.
                if (data == null || isFinishing()) {
                    return;
                }
                userInfo = data;
                GlideUtils.loadDefault(UserInfoActivity.this, data.getHeadImgUrl(), ivHead);
                tvNickName.setText(data.getNickName());
                // Example: age 23 and city "X" give "23岁 X"; an empty city gives "23岁".
                tvAgeCity.setText(data.getAge() + "岁" + (TextUtils.isEmpty(data.getCity()) ? "" : " " + data.getCity()));
                tvSignature.setText(data.getSignature() == null ? "" : data.getSignature());
                // Status 1 shows online and anything else offline; isFollow 1 shows the followed
                // label.
                tvOnline.setText(data.getOnlineStatus() == 1 ? "在线" : "离线");
                btnFollow.setText(data.getIsFollow() == 1 ? "已关注" : "关注");
            }
        });
    }

    private void follow() {
        if (userInfo == null) {
            return;
        }
        // The direction comes from the cached profile: isFollow 1 sends unfollow, anything else
        // sends follow.
        final boolean isFollow = userInfo.getIsFollow() == 1;
        Call call = isFollow ? SnsRepository.getInstance().getUserFollowService().unfollow(userInfo.getId())
                : SnsRepository.getInstance().getUserFollowService().follow(userInfo.getId());
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort(isFollow ? "已取消关注" : "关注成功");
                // The profile is refetched rather than flipped locally, so isFollow and the button
                // match the server.
                getUserDetail();
            }
        });
    }
}
