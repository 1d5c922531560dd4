/*
 * Receives WeChat Pay results for this package and reports them to the user. onCreate passes the
 * launching intent to the IWXAPI returned by WXPayUtils.getIwxapi(), which calls back into onResp.
 * onResp reacts only to COMMAND_PAY_BY_WX responses: it shows a toast on failure or cancel, and on
 * success it reports a WxPaySuccess effect point of 1 to OpenInstall. It then finishes.
 */
package com.caltebex.tb.wxapi;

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

        // Needs WXPayUtils to supply a ready IWXAPI; handleIntent delivers the payment result to
        // onResp.
        WXPayUtils.getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Other response types and unlisted errCodes get no toast and no report, but still reach
        // finish().
        if(resp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            switch (resp.errCode ) {
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showLong( "支付失败，请重试");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("已取消支付");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    OpenInstall.reportEffectPoint("WxPaySuccess", 1L);
                    break;
            }
        }
        finish();
    }
}
