/*
 * Shows the withdrawable amount, the bound Alipay account and the configured amounts, then submits
 * a withdrawal in two chained requests: a temporary token first, then the take-money call that
 * uses it. withDrawType, read once from the intent, picks the title, the balance source, the
 * config type and the take-money endpoint. aisle is written by the config answer and read when the
 * take-money call is built, so a submit before that answer uses 1. Errors of any request are shown
 * by SnsRepository.execute and end the chain there.
 */
package com.caltebex.xqs.ui.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.R;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.HttpSuccessCallBack;
import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.BalanceBean;
import com.caltebex.xqs.data.http.model.MoneyConfigBean2;
import com.caltebex.xqs.data.http.model.UserBalance;
import com.caltebex.xqs.data.http.model.UserBankInfo;
import com.caltebex.xqs.ui.BaseActivity;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

/**
 * 提现：withDrawType true 为收益提现，false 为佣金提现。金额可从配置里选，也可手输（元），
 * 提交前先取临时 token。
 */
public class WithdrawActivity extends BaseActivity {
    private final String TAG = "SNS--WithdrawActivity";
    private boolean withDrawType = true;
    /**
     * 提现通道，1 为支付宝；配置里给了就用配置的
     */
    private int aisle = 1;
    private TextView tvBalance;
    private TextView tvAccount;
    private RadioGroup rgMoney;
    private EditText etMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // A missing extra means true, the income withdrawal.
        withDrawType = getIntent().getBooleanExtra("withDrawType", true);
        initTitle(withDrawType ? "收益提现" : "佣金提现");
        tvBalance = findViewById(R.id.tv_balance);
        tvAccount = findViewById(R.id.tv_account);
        rgMoney = findViewById(R.id.rg_money);
        etMoney = findViewById(R.id.et_money);
        findViewById(R.id.btn_withdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                withdraw();
            }
        });
        // The three requests run at once and may answer in any order; each writes only its own
        // views, and the config answer also sets aisle.
        getBalance();
        getBankInfo();
        getConfig();
    }

    private void getBalance() {
        if (withDrawType) {
            // Income balance comes from the user service, commission from the share service; both
            // show their getBalance in yuan.
            Call<ApiBean<UserBalance>> call = SnsRepository.getInstance().getUserService().balance();
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBalance>() {
                @Override
                public void onSuccess(UserBalance userBalance) {
                    tvBalance.setText("可提现：" + userBalance.getBalance() + "元");
                }
            });
        } else {
            Call<ApiBean<BalanceBean>> call = SnsRepository.getInstance().getShareService().findMyCommission();
            SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<BalanceBean>() {
                @Override
                public void onSuccess(BalanceBean balanceBean) {
                    tvBalance.setText("可提现：" + balanceBean.getBalance() + "元");
                }
            });
        }
    }

    private void getBankInfo() {
        Call<ApiBean<UserBankInfo>> call = SnsRepository.getInstance().getUserService().getBankInfo();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<UserBankInfo>() {
            @Override
            public void onSuccess(UserBankInfo userBankInfo) {
                if (userBankInfo != null && !TextUtils.isEmpty(userBankInfo.getAlipayAccount())) {
                    tvAccount.setText("提现到支付宝：" + userBankInfo.getAlipayAccount());
                } else {
                    tvAccount.setText("未绑定支付宝");
                }
            }
        });
    }

    private void getConfig() {
        // Config type 1 is income and 2 is commission, following withDrawType.
        Call<ApiBean<MoneyConfigBean2>> call = SnsRepository.getInstance().getTakeMoneyService().getConfigV2(withDrawType ? 1 : 2);
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<MoneyConfigBean2>() {
            @Override
            public void onSuccess(MoneyConfigBean2 config) {
                if (config == null) {
                    return;
                }
                // Zero or a negative aisle keeps the current one, which is 1 unless an earlier
                // answer changed it.
                if (config.getAisle() > 0) {
                    aisle = config.getAisle();
                }
                // Cleared before the null check, so an answer without a list leaves no amount
                // buttons at all.
                rgMoney.removeAllViews();
                if (config.getMoneyList() == null) {
                    return;
                }
                for (final Integer money : config.getMoneyList()) {
                    RadioButton radioButton = new RadioButton(WithdrawActivity.this);
                    radioButton.setText(money + "元");
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            // The button only copies its amount into etMoney, which withdraw
                            // reads; tapping 50元 sets "50", and editing the field afterwards sends
                            // the edited number.
                            etMoney.setText(money + "");
                        }
                    });
                    rgMoney.addView(radioButton);
                }
            }
        });
    }

    private void withdraw() {
        final int optMoney;
        try {
            // Whole yuan only: " 100 " becomes 100, while "12.5", an empty field or a number
            // beyond int range throws and gets the prompt.
            optMoney = Integer.parseInt(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtils.showShort("请输入提现金额");
            return;
        }
        // Values that parse but are not positive, such as 0 or -5, get the same prompt.
        if (optMoney <= 0) {
            ToastUtils.showShort("请输入提现金额");
            return;
        }
        Call<ApiBean<String>> call = SnsRepository.getInstance().getUserService().getTempToken();
        SnsRepository.getInstance().execute(call, new HttpSuccessCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                Call<ApiBean<Boolean>> takeCall;
                if (withDrawType) {
                    // aisle is read when the token arrives, so a config answer that came in the
                    // meantime is used.
                    takeCall = SnsRepository.getInstance().getTakeMoneyService().incomeTakeMoneyV2(aisle, optMoney, token);
                } else {
                    takeCall = SnsRepository.getInstance().getTakeMoneyService().comTakeMoneyV2(aisle, optMoney, token);
                }
                SnsRepository.getInstance().execute(takeCall, new HttpSuccessCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        KLog.i(TAG, "提现结果:" + result);
                        // Only true counts as accepted and closes the screen; false or null shows
                        // the failure toast.
                        if (result != null && result) {
                            ToastUtils.showShort("提现申请已提交");
                            finish();
                        } else {
                            ToastUtils.showShort("提现失败，请稍后重试");
                        }
                    }
                });
            }
        });
    }
}
