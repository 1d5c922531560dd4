/*
 * Receives WeChat Pay results. onCreate hands the launching intent to the IWXAPI from WXPayUtils,
 * which calls onResp. A pay response either reports a success effect point to OpenInstall or shows
 * a toast on failure or cancel, and then the activity finishes.
 */
package com.caltebex.fnbk.wxapi;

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

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXPayUtils.getIwxapi();
		api.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: 微信支付的响应
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// Counts one WxPaySuccess effect point; success shows no toast.
				OpenInstall.reportEffectPoint("WxPaySuccess", 1L);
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
