package com.caltebex.xqs.ui.init;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.AliPayInfo;
import com.caltebex.xqs.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 支付宝人脸认证：alipay_init 取认证地址交给支付宝，回到本页时 alipay_notify 查询结果
 */
public class PersonAuthenticationActivity extends BaseActivity {
    public static String TAG = "SNS---PersonAuthenticationActivity";
    /**
     * Set only right before Alipay is launched and cleared on the following onResume, so it marks
     * one pending result check.
     */
    private String certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_authentication);
        initTitle("真人认证");
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                startCertify();
            }
        });
    }

    private void startCertify() {
        Call call = SnsRepository.getInstance().getPayService().alipay_init("FACE", null);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<AliPayInfo>() {
            @Override
            public void onSuccess(AliPayInfo data) {
                if (data == null || TextUtils.isEmpty(data.getCertifyUrl())) {
                    ToastUtils.showShort("获取认证信息失败");
                    return;
                }
                KLog.i(TAG, "certifyId=" + data.getCertifyId());
                // Uri.encode escapes the certify URL so it travels as a single query value inside
                // the outer link.
                String url = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(data.getCertifyUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // When no installed app resolves the link, the id is not stored, so onResume makes
                // no query.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    ToastUtils.showShort("暂未安装支付宝");
                    return;
                }
                certifyId = data.getCertifyId();
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(certifyId)) {
            return;
        }
        // Cleared before the request so later resumes do not query the same id again, whatever the
        // result.
        String id = certifyId;
        certifyId = null;
        Call call = SnsRepository.getInstance().getPayService().alipay_notify(id);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (data != null && data) {
                    ToastUtils.showShort("认证成功");
                    finish();
                } else {
                    ToastUtils.showShort("认证未通过，请重试");
                }
            }
        });
    }
}
