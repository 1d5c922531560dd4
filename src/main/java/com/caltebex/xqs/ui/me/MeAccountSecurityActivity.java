/*
 * Hub for account settings. The three status fields are 0 until myUserInfoSimple answers in
 * onResume. They are re-read on every return, so the labels update after the user comes back from
 * a page opened here. Each row tap checks its status first: a value of 1 shows a toast, and any
 * other value opens the phone form or the matching authentication page. Phone binding takes two
 * steps, sendSms() and then bindMobile(). Deleting the account asks for confirmation, runs the
 * repository's logout3(), posts a LogoutMessageEvent and closes the page.
 */
package com.caltebex.xqs.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.event.LogoutMessageEvent;
import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.ui.View.dialog.CommonDialog;
import com.caltebex.xqs.ui.init.InitCertificationActivity;
import com.caltebex.xqs.ui.me.Authentication.IdCardAuthenticationActivity;

import io.rong.eventbus.EventBus;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 账号与安全：绑定手机号、实名认证、身份证认证、银行卡、注销账号。三个认证状态每次回到本页都重新读取。
 */
public class MeAccountSecurityActivity extends BaseActivity {
    private TextView tvMobileState;
    private TextView tvRealNameState;
    private TextView tvIdCardState;
    private View llBindMobile;
    private EditText etMobile;
    private EditText etCode;
    private Button btnSendCode;
    /**
     * The running resend countdown. It is kept so onDestroy() can cancel it, which stops it from
     * writing to the button after the page is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Status flags copied from the server. 1 means done, and any other value is treated as not
     * done.
     */
    private int verifyMobile;
    private int verifyIdcard;
    private int userCertify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_account_security);
        initTitle("账号与安全");
        tvMobileState = findViewById(R.id.tv_mobile_state);
        tvRealNameState = findViewById(R.id.tv_real_name_state);
        tvIdCardState = findViewById(R.id.tv_id_card_state);
        llBindMobile = findViewById(R.id.ll_bind_mobile);
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        btnSendCode = findViewById(R.id.btn_send_code);

        findViewById(R.id.ll_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (verifyMobile == 1) {
                    ToastUtils.showShort("已绑定手机号");
                    return;
                }
                // Opens and closes the binding form. getUserInfo() also hides the form once the
                // number is bound.
                llBindMobile.setVisibility(llBindMobile.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                sendSms();
            }
        });
        findViewById(R.id.btn_bind_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                bindMobile();
            }
        });
        findViewById(R.id.ll_real_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (verifyIdcard == 1) {
                    ToastUtils.showShort("已完成实名认证");
                    return;
                }
                // This also opens when a tap comes before the first status response, because
                // verifyIdcard starts at 0.
                startActivity(new Intent(MeAccountSecurityActivity.this, InitCertificationActivity.class));
            }
        });
        findViewById(R.id.ll_id_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (userCertify == 1) {
                    ToastUtils.showShort("已完成身份证认证");
                    return;
                }
                startActivity(new Intent(MeAccountSecurityActivity.this, IdCardAuthenticationActivity.class));
            }
        });
        findViewById(R.id.ll_bank_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The bank card row has no status check and opens MeIdentificationActivity on
                // every tap.
                startActivity(new Intent(MeAccountSecurityActivity.this, MeIdentificationActivity.class));
            }
        });
        findViewById(R.id.tv_delete_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                deleteUser();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    private void getUserInfo() {
        Call<ApiBean<UserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfoSimple();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                verifyMobile = userInfo.getVerifyMobile();
                // verifyIdcard drives the real-name row, and userCertify drives the ID card row.
                verifyIdcard = userInfo.getVerifyIdcard();
                userCertify = userInfo.getUserCertify();
                tvMobileState.setText(verifyMobile == 1 ? "已绑定" : "未绑定");
                tvRealNameState.setText(verifyIdcard == 1 ? "已认证" : "未认证");
                tvIdCardState.setText(userCertify == 1 ? "已认证" : "未认证");
                // This only hides the form and never shows it, so an unbound user still opens it
                // through the row.
                if (verifyMobile == 1) {
                    llBindMobile.setVisibility(View.GONE);
                }
            }
        });
    }

    private void sendSms() {
        String mobile = etMobile.getText().toString().trim();
        // Only an empty number is rejected here. No format check is made before the request.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserService().sendSms(mobile);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ToastUtils.showShort("验证码已发送");
                // The button stays disabled for the countdown, so no second request can be sent
                // from it. Example: 60000 ms in 1000 ms ticks gives labels such as 59秒 (59990 /
                // 1000 = 59), counting down to about 1秒. onFinish() then re-enables the button
                // with its original text.
                btnSendCode.setEnabled(false);
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btnSendCode.setText(millisUntilFinished / 1000 + "秒");
                    }

                    @Override
                    public void onFinish() {
                        btnSendCode.setEnabled(true);
                        btnSendCode.setText("获取验证码");
                    }
                }.start();
            }
        });
    }

    private void bindMobile() {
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
        Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserService().checkCode(mobile, code);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Any result other than true, including null, is reported as a wrong code. On
                // success the status is re-read, so the label changes and the form hides.
                if (result != null && result) {
                    ToastUtils.showShort("绑定成功");
                    getUserInfo();
                } else {
                    ToastUtils.showShort("验证码错误");
                }
            }
        });
    }

    private void deleteUser() {
        // Nothing is sent until OK is tapped in the dialog.
        final CommonDialog commonDialog = new CommonDialog(this, "注销账号", "注销后账号将无法登录，确定要注销吗？");
        commonDialog.isShowCancel();
        commonDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Call<ApiBean<Object>> call = SnsRepository.getInstance().getLoginService().deleteUser();
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The dialog is closed only after the server confirms. The EventBus post
                        // lets other subscribers react to the logout before this page finishes.
                        commonDialog.dismiss();
                        ToastUtils.showShort("账号已注销");
                        SnsRepository.getInstance().logout3();
                        EventBus.getDefault().post(new LogoutMessageEvent());
                        finish();
                    }
                });
            }
        });
        commonDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Null when no code has been sent from this page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
