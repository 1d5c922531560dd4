/*
 * Logs a user in by phone number and SMS code or through WeChat authorization, both gated on the
 * stored agreement to the user protocol. The SMS path requests a code and runs a 60-second resend
 * countdown. It then sends the number, the code, the install channel data and device identifiers
 * to the login service. The WeChat path starts authorization and waits for a WeChatLoginEvent
 * carrying the code, which arrives through BaseActivity's event bus registration, and then calls
 * the login service with the same device data. Both paths end in loginSuccess, which stores the
 * token and replaces this screen with MainActivity.
 */
package com.caltebex.xqs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.dzn.wxapi.WXEntryActivity;
import com.caltebex.xqs.R;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.LoginToken;
import com.caltebex.xqs.event.WeChatLoginEvent;
import com.caltebex.xqs.ui.utils.MobileInfoUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 手机号验证码登录和微信登录
 */
public class LoginActivity extends BaseActivity {
    public static String TAG = "SNS---LoginActivity";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private EditText etMobile;
    private EditText etCode;
    private Button btnGetCode;
    private CheckBox cbProtocol;
    /**
     * Non-null only while a countdown runs, so onDestroy knows whether one needs cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is set without the title bar at all.
        isNotTitle(true);
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        cbProtocol = findViewById(R.id.cb_protocol);

        // The checkbox mirrors the stored agreement, and every toggle writes it back;
        // checkProtocol reads that stored value.
        cbProtocol.setChecked(SnsRepository.getInstance().getProtocolAgree());
        cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SnsRepository.getInstance().setProtocolAgree(isChecked);
            }
        });
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                getCode();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                loginSms();
            }
        });
        findViewById(R.id.btn_wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                loginWeChat();
            }
        });
        KLog.i(TAG, "startLogin=" + getIntent().getBooleanExtra("startLogin", false));
    }

    /**
     * Reads the stored flag rather than the checkbox; the listener above keeps the two equal.
     */
    private boolean checkProtocol() {
        if (!SnsRepository.getInstance().getProtocolAgree()) {
            ToastUtils.showShort("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // Only emptiness is checked; the number's format is left to the server.
        Call call = SnsRepository.getInstance().getUserService().LoginSendSms(mobile);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ToastUtils.showShort("验证码已发送");
                // The countdown starts only on success, so a failed send leaves the button usable
                // for a retry.
                startCountDown();
            }
        });
    }

    private void startCountDown() {
        // Disabling the button stops another tap from starting a second timer while this one runs.
        btnGetCode.setEnabled(false);
        // 60000 ms in 1000 ms ticks: the label counts down from about 60s to the last second, then
        // onFinish restores it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first, so onDestroy does not cancel a timer that has already finished.
                countDownTimer = null;
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    private void loginSms() {
        if (!checkProtocol()) {
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // These device identifiers go to the server with the install channel data; the three
        // trailing nulls leave the remaining login parameters unset.
        String imei = MobileInfoUtil.getIMEI(this);
        String imsi = MobileInfoUtil.getIMSI(this);
        String oaid = MobileInfoUtil.getOAID();
        String mac = MobileInfoUtil.getMac(this);
        String androidID = MobileInfoUtil.getAndroidID(this);
        Call call = SnsRepository.getInstance().getLoginService().verifySms(mobile, code, Constants.installChannelCode, Constants.installBindData, imei, imsi, oaid, mac, androidID, null, null, null);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                loginSuccess(data);
            }
        });
    }

    private void loginWeChat() {
        if (!checkProtocol()) {
            return;
        }
        // The API object is created and registered once, then reused from Constants by later
        // logins.
        if (Constants.wx_api == null) {
            Constants.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), WX_APP_ID, true);
            Constants.wx_api.registerApp(WX_APP_ID);
        }
        WXEntryActivity.loginWeixin();
    }

    /**
     * Delivered on the main thread because the handler ends in starting an activity, and only
     * while this activity is registered, from onStart until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLoginEvent(WeChatLoginEvent event) {
        KLog.i(TAG, "WeChatLoginEvent");
        String imei = MobileInfoUtil.getIMEI(this);
        String imsi = MobileInfoUtil.getIMSI(this);
        String oaid = MobileInfoUtil.getOAID();
        String mac = MobileInfoUtil.getMac(this);
        String androidID = MobileInfoUtil.getAndroidID(this);
        Call call = SnsRepository.getInstance().getLoginService().loginWeChat(event.getCode(), Constants.installChannelCode, Constants.installBindData, imei, imsi, oaid, mac, androidID, null, null, null);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<LoginToken>() {
            @Override
            public void onSuccess(LoginToken data) {
                loginSuccess(data);
            }
        });
    }

    private void loginSuccess(LoginToken data) {
        // The token is saved before MainActivity starts, and finish removes the login screen so
        // Back does not return to it.
        SnsRepository.getInstance().loginSuccess(data, getApplication());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
