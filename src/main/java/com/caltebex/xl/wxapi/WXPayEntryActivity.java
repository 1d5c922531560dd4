/*
 * Receives WeChat payment results: onCreate passes its intent to the IWXAPI from WXPayUtils, which
 * calls onResp. Only pay-type responses are acted on. Success reports an OpenInstall effect point,
 * while a general error or a cancel shows a toast. The activity finishes for every response.
 */
package com.caltebex.xl.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.caltebex.xqs.ui.BaseActivity;
import com.caltebex.xqs.utils.WXPayUtils;
import com.fm.openinstall.OpenInstall;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WXPayUtils.getIwxapi().handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Other error codes, and non-payment responses, fall through to finish with no
            // message.
            switch (resp.errCode) {
                // The effect point "WxPaySuccess" is counted with value 1 for each successful
                // payment.
                case BaseResp.ErrCode.ERR_OK:
                    // wx pay success
                    OpenInstall.reportEffectPoint("WxPaySuccess", 1L);//微信
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showLong("支付失败，请重试");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("已取消支付");
                    break;
                default:
                    break;
            }
        }
        finish();
    }

}
