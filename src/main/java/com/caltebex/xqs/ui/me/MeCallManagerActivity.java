/*
 * Shows two switches for accepting video calls and voice calls. Their current values are loaded
 * from myUserInfo, and each change is sent to the matching modify call. On failure the switch is
 * flipped back without sending again, so it shows the value it had before the tap.
 */
package com.caltebex.xqs.ui.me;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.MyUserInfo;
import com.caltebex.xqs.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 通话管理：是否接听视频 / 语音通话
 */
public class MeCallManagerActivity extends BaseActivity {
    private final String TAG = "SNS--MeCallManagerActivity";
    private Switch swVideo;
    private Switch swVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_call_manager);
        initTitle("通话管理");
        swVideo = findViewById(R.id.sw_video);
        swVoice = findViewById(R.id.sw_voice);
        // The listeners are attached only after the current values are shown, so showing them
        // sends nothing.
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MyUserInfo>() {
            @Override
            public void onSuccess(MyUserInfo result) {
                // 1 means on, and any other value shows the switch off.
                swVideo.setChecked(result.getIsVideo() == 1);
                swVoice.setChecked(result.getIsVoice() == 1);
                swVideo.setOnCheckedChangeListener(onCheckedChangeListener);
                swVoice.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });
    }

    /**
     * One listener serves both switches and tells them apart by identity. Any button other than
     * swVideo is treated as the voice switch. Because it is a field set at construction, it
     * already exists when the callback in onCreate attaches it.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            // Uses the same 1/0 encoding that the load reads. For example, turning video on sends
            // modifyVideoStatus(1).
            int status = isChecked ? 1 : 0;
            Call<ApiBean<Object>> call;
            if (buttonView == swVideo) {
                call = SnsRepository.getInstance().getUserService().modifyVideoStatus(status);
            } else {
                call = SnsRepository.getInstance().getUserService().modifyVoiceStatus(status);
            }
            SnsRepository.getInstance().execute(call, new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    ToastUtils.showShort(isChecked ? "已开启" : "已关闭");
                }

                @Override
                public void onError(int code, String message) {
                    KLog.e(TAG, code + "," + message);
                    ToastUtils.showShort(message);
                    // Put the switch back without sending again.
                    buttonView.setOnCheckedChangeListener(null);
                    // !isChecked is the state before the tap, so the switch returns to the value
                    // it showed before the failed change.
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
                }
            });
        }
    };
}
