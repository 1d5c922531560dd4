/*
 * Collects a real name, a bank name and a card number, checks their minimum lengths and submits
 * them through SnsRepository's user service. ButterKnife.bind comes after setContentView so that
 * the ids exist when the views are injected. A click on the button runs subIdentification. On
 * success the screen closes; on error it stays open with the entered text.
 */
package com.caltebex.xqs.ui.me;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class MeIdentificationActivity extends BaseActivity {
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_id_bank)
    EditText etIdBank;
    @BindView(R.id.btn_identification)
    Button btnIdentification;

    private String relName;
    private String bankId;
    private String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_identification);
        ButterKnife.bind(this);
        initTitle("设置银行卡");
    }

    /**
     * Stops at the first field that is too short and shows a toast for it. The name needs at least
     * 1 character, the bank name 3 and the card number 15. Length counts every character, so a
     * 14-digit number is rejected.
     */
    @OnClick(R.id.btn_identification)
    public void subIdentification() {
        //上传实名认证信息
        if (etRealName.length() < 1) {
            ToastUtils.showShort("请填写完整您的真实姓名");
            return;
        }
        if (etBankName.length() < 3) {
            ToastUtils.showShort("请填写完整您的银行卡名称");
            return;
        }
        if (etIdBank.length() < 15) {
            ToastUtils.showShort("请填写完整您的银行卡号");
            return;
        }

        // The arguments go in the order name, card number, bank name, which is not the order of
        // the input fields. The call is only built here; execute runs it.
        Call<ApiBean<Object>> updateBankInfo = SnsRepository.getInstance().getUserService().updateBankInfo(etRealName.getText().toString(), etIdBank.getText().toString(), etBankName.getText().toString());

        // The error code and message are dropped. Each failure shows the same toast and leaves the
        // activity open for another try.
        SnsRepository.getInstance().execute(updateBankInfo, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShort("实名认证已经提交，请等待通过");
                finish();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showShort("实名认证失败，请检查信息或者联系客服");
            }
        });
    }

}
