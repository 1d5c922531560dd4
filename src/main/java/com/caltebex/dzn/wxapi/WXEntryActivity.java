/*
 * Handles WeChat login callbacks. loginWeixin sends a SendAuth request through the shared static
 * Constants.wx_api. WeChat's reply reaches this activity, whose onCreate or onNewIntent passes the
 * intent to handleIntent, which then calls onReq or onResp. onResp posts a WeChatLoginEvent
 * carrying the auth code on success, shows a toast on denial or cancel, then finishes. onCreate
 * creates and stores Constants.wx_api if it is still null.
 */
package com.caltebex.dzn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.xqs.app.Constants;
import com.caltebex.xqs.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.goldze.mvvmhabit.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static String TAG = "SNS---WXEntryActivity";
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	/**
	 * 在Activity的onCreate方法中创建微信OpenSDK的内部处理的实例
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// 这里做个判断，如果wx_api为空，就重新来一张
			api = Constants.wx_api;
			// Reuses the stored instance if one exists; otherwise it creates one with signature
			// checking on (third argument true), registers the app ID, and stores it so
			// loginWeixin can use it.
			if(api == null){
				api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER",true);
				api.registerApp("WX_APP_ID_PLACEHOLDER");
				Constants.wx_api = api;
			}
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest intent when this activity is reused
		// instead of recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	/**
	 * 微信登录
	 */
	public static void loginWeixin() {

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo"; // 填写固定值 snsapi_userinfo
		req.state = "app_wechat";
		// Needs Constants.wx_api to be set already; the result arrives later through onResp.
		Constants.wx_api.sendReq(req);
	}
	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}
	private String code;
	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "wechat," + "onResp=" + resp.errCode);
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            //用户同意
        	try {
    			// The cast fails for responses that are not SendAuth.Resp. The catch then only
    			// logs share-message responses and posts no event.
    			SendAuth.Resp sendRes = (SendAuth.Resp)resp;
    			code=sendRes.code;
            	EventBus.getDefault().post(new WeChatLoginEvent(code));
    		} catch (Exception e) {
    			if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
    				Log.i("WXEntryActivity", ">>>errCode = "+ resp.errCode );
    			}
    		}
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            //用户拒绝授权
        	ToastUtils.showLong("已拒绝授权微信");
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            //用户取消
        	ToastUtils.showLong("已取消授权微信");
            break;
        default:
            break;
        }     
		// Reached for every error code, so the activity closes after any response.
		finish();//微信登录完成
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Tracker.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
