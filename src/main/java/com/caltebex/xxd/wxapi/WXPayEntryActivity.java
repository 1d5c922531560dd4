/*
 * Receives WeChat payment results. onCreate hands the starting intent to the IWXAPI held by
 * WXPayUtils, which calls back onResp here. onResp reports a success to OpenInstall, or shows a
 * toast on a general error or a cancel, and then finishes the activity.
 */
package com.caltebex.xxd.wxapi;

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
        // The result of getIwxapi is used directly, so it must be non-null by the time this
        // activity starts.
        WXPayUtils.getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // A response of any other type only closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Codes other than these three, such as an auth denial, produce no message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    OpenInstall.reportEffectPoint("WxPaySuccess", 1L);
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showLong("\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLong("\u5df2\u53d6\u6d88\u652f\u4ed8");
                    break;
            }
        }
        finish();
    }
}
