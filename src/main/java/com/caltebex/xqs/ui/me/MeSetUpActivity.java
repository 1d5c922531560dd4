/*
 * Settings screen with two kinds of switches: three whose state is kept in SnsRepository and saved
 * on every toggle, and two whose state is loaded from and written to the server. The
 * message-notice switch also changes Rong IM quiet hours through setDontDisturb. The server
 * switches get their shared listener only after getMySettings returns, and a failed write flips
 * the switch back with that listener detached. Help opens a web page from system options, feedback
 * opens its own screen, and logout asks for confirmation first.
 */
package com.caltebex.xqs.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.SnsApplication;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.UserSetting;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.CommonDialog;
import com.caltebex.xqs.ui.WebViewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 设置：本地的消息通知、家族免打扰、自动打开聊天，服务器的上线提醒和提醒声音，帮助、意见反馈、退出登录
 */
public class MeSetUpActivity extends BaseActivity {
    private final String TAG = "SNS--MeSetUpActivity";
    private Switch swOnlineRemind;
    private Switch swOnlineSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_set_up);
        initTitle("设置");

        // For each of the three local switches setChecked runs before the listener is attached, so
        // applying the stored value triggers no save.
        Switch swMessageWarring = findViewById(R.id.sw_message_warring);
        swMessageWarring.setChecked(SnsRepository.getInstance().isOpenMessageWarring());
        swMessageWarring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SnsRepository.getInstance().setOpenMessageWarring(isChecked);
                // Saves the flag first, then changes quiet hours; a quiet-hours failure is only
                // logged and the saved flag is not rolled back.
                setDontDisturb(isChecked);
            }
        });
        Switch swFamilyDisturb = findViewById(R.id.sw_family_disturb);
        swFamilyDisturb.setChecked(SnsRepository.getInstance().isFamilyDontDisturb());
        swFamilyDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SnsRepository.getInstance().setFamilyDontDisturb(isChecked);
            }
        });
        Switch swAutoChat = findViewById(R.id.sw_auto_chat);
        swAutoChat.setChecked(SnsRepository.getInstance().isAutoOpenChat());
        swAutoChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SnsRepository.getInstance().setAutoOpenChat(isChecked);
            }
        });

        // These two server-backed switches have no listener until getMySettings returns.
        swOnlineRemind = findViewById(R.id.sw_online_remind);
        swOnlineSound = findViewById(R.id.sw_online_sound);
        getMySettings();

        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // System options may not be loaded yet; a null options object or an empty URL
                // shows a toast instead of opening the page.
                String url = SnsApplication.sysOption == null ? null : SnsApplication.sysOption.getHelpPageUrl();
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showShort("未配置帮助信息");
                    return;
                }
                Intent intent = new Intent(MeSetUpActivity.this, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", url);
                intent.putExtra("EXTRA_TITLE", "帮助");
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startActivity(new Intent(MeSetUpActivity.this, FeedBackActivity.class));
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                final CommonDialog commonDialog = new CommonDialog(MeSetUpActivity.this, "退出登录", "确定要退出登录吗？");
                commonDialog.isShowCancel();
                commonDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        // Dismissed before logout and finish so the dialog does not outlive this
                        // screen.
                        commonDialog.dismiss();
                        // LogoutMessageEvent makes MainActivity open the login screen; this screen
                        // closes itself.
                        SnsRepository.getInstance().logout();
                        finish();
                    }
                });
                commonDialog.show();
            }
        });
    }

    /**
     * Same quiet hours as MainActivity applies at start: off → the whole day is quiet.
     */
    private void setDontDisturb(boolean messageTip) {
        // Results are only logged; the switch state is not touched whatever Rong IM reports.
        RongIMClient.OperationCallback callback = new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                KLog.i(TAG, "设置成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                KLog.i(TAG, e.getMessage());
            }
        };
        if (messageTip) {
            // Turning notices on removes the quiet hours entirely.
            RongIM.getInstance().removeNotificationQuietHours(callback);
        } else {
            // 1439 minutes is 24 × 60 − 1, so quiet time starting at 00:00:00 runs to 23:59.
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, callback);
        }
    }

    private void getMySettings() {
        Call<ApiBean<UserSetting>> call = SnsRepository.getInstance().getUserSettingsService().getMySettings();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserSetting>() {
            @Override
            public void onSuccess(UserSetting userSetting) {
                // The server uses 1 for on; any other value shows the switch off.
                swOnlineRemind.setChecked(userSetting.getIsOnlineRemind() == 1);
                swOnlineSound.setChecked(userSetting.getIsOnlineSound() == 1);
                // The listener is attached only after the loaded state is applied, so loading does
                // not send the same values back.
                swOnlineRemind.setOnCheckedChangeListener(onServerSettingChange);
                swOnlineSound.setOnCheckedChangeListener(onServerSettingChange);
            }
        });
    }

    /**
     * Shared by both server-backed switches, which it tells apart by identity.
     */
    private final CompoundButton.OnCheckedChangeListener onServerSettingChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // 1 for on and 0 for off, the same encoding getMySettings reads.
            int status = isChecked ? 1 : 0;
            Call<ApiBean<Object>> call;
            // Any button that is not the remind switch is treated as the sound switch.
            if (buttonView == swOnlineRemind) {
                call = SnsRepository.getInstance().getUserSettingsService().modifyOnlineRemindStatus(status);
            } else {
                call = SnsRepository.getInstance().getUserSettingsService().modifyOnlineSoundStatus(status);
            }
            SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.showShort(isChecked ? "已开启" : "已关闭");
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtils.showShort(message);
                    // The switch is flipped back with its listener detached, so the revert does
                    // not send a second request, and the listener is then restored.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(onServerSettingChange);
                }
            });
        }
    };
}
