/*
 * Shows the name and ID number passed in by the launching screen so the user can confirm them. The
 * commit button sends the name, the number and the two upload names from the intent to reportInfo.
 * On success it shows a toast and calls finish on the instance returned by
 * IdCardAuthenticationActivity.getInstance() and on itself. The back link only closes this screen.
 */
package com.caltebex.xqs.ui.me.Authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class IdCardInfoActivity extends BaseActivity {

    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    private String strUploadBackPath = "";
    private String strUploadPositivePath = "";
    private String IDCard = "";
    private String IDCardName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("确认身份信息");
        setContentView(R.layout.activity_id_card_info);
        ButterKnife.bind(this);
        // All four values come only from intent extras. A missing extra leaves its field null, and
        // that null is displayed or sent as is.
        strUploadBackPath = getIntent().getStringExtra("strUploadBackPath");
        strUploadPositivePath = getIntent().getStringExtra("strUploadPositivePath");
        IDCard = getIntent().getStringExtra("IDCard");
        IDCardName = getIntent().getStringExtra("IDCardName");
        tvCardName.setText(IDCardName);
        tvCardNumber.setText(IDCard);
    }

    @OnClick({R.id.tv_getback, R.id.qmuirb_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getback:
                finish();
                break;
            case R.id.qmuirb_commit:
                Call<ApiBean<Boolean>> call = SnsRepository.getInstance().getUserService().reportInfo(IDCardName, IDCard, strUploadBackPath, strUploadPositivePath);
                // Only a success handler is given here, so on failure this code does not finish
                // either screen.
                SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtils.showLong("您已完成身份证认证");
                        // Closes the earlier authentication screen as well, so returning skips the
                        // whole flow.
                        IdCardAuthenticationActivity.getInstance().finish();
                        finish();
                    }
                });
                break;
        }
    }

}
