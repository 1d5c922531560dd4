/*
 * Submits a real name and ID number for identity verification in two chained requests. A temporary
 * token is fetched first and then passed with the two inputs to verifyIdcard. The second call is
 * made only from the first one's success callback, and the screen finishes only when verification
 * succeeds.
 */
package com.caltebex.xqs.ui.init;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.UserInfo;
import com.caltebex.xqs.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 实名认证：姓名 + 身份证号，先取临时token再提交
 */
public class InitCertificationActivity extends BaseActivity {
    private EditText etRealName;
    private EditText etIdCardNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_certification);
        initTitle("实名认证");
        etRealName = findViewById(R.id.et_real_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                submit();
            }
        });
    }

    private void submit() {
        final String realName = etRealName.getText().toString().trim();
        // Both inputs are trimmed and final, so the nested callbacks use the values as they were
        // at submit time.
        final String idCardNum = etIdCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }
        // Only the length is checked, after trimming, and the content is left to the server; for
        // example, 17 characters are rejected locally.
        if (idCardNum.length() != 18) {
            ToastUtils.showShort("请输入18位身份证号");
            return;
        }
        Call call = SnsRepository.getInstance().getUserService().getTempToken();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                // A fresh token is fetched on every submit, so each verification uses the token
                // returned just before it.
                Call verifyCall = SnsRepository.getInstance().getUserService().verifyIdcard(realName, idCardNum, token);
                SnsRepository.getInstance().execute(verifyCall, new HttpSuccessCallBack<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        ToastUtils.showShort("实名认证成功");
                        finish();
                    }
                });
            }
        });
    }
}
