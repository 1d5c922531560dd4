/*
 * Receives WeChat OpenSDK callbacks for WeChat login. onCreate takes the IWXAPI shared in
 * Constants.wx_api, creating and registering one if it is still null, and passes the starting
 * intent to it so the SDK calls back onReq or onResp here. loginWeixin sends its authorization
 * request through that same shared instance, so that field must be set before it is called. onResp
 * posts the returned code as a WeChatLoginEvent on the default EventBus and then finishes the
 * activity.
 */
package com.caltebex.xxd.wxapi;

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

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static String TAG = "SNS---WXEntryActivity";

    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            api = Constants.wx_api;
            // A new instance is created and stored only when none is shared, so this activity and
            // loginWeixin use one registered IWXAPI.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                Constants.wx_api = api;
            }
            Intent intent = getIntent();
            // The SDK reads the result carried by the intent and calls onReq or onResp on this
            // handler.
            api.handleIntent(intent, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the new result when the activity is reused rather than
        // recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public static void loginWeixin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        Constants.wx_api.sendReq(req);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        req.getType();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "wechat,onResp=" + resp.errCode);

        // Any other code shows nothing and goes straight to finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showLong("\u5df2\u53d6\u6d88\u6388\u6743\u5fae\u4fe1");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showLong("\u5df2\u62d2\u7edd\u6388\u6743\u5fae\u4fe1");
                break;
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // The cast throws for responses that are not SendAuth responses, so no login
                    // event is posted for them.
                    SendAuth.Resp newResp = ((SendAuth.Resp) resp);
                    //获取微信传回的code
                    code = newResp.code;
                    EventBus.getDefault().post(new WeChatLoginEvent(code));
                } catch (Exception e) {
                    if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                        Log.i("WXEntryActivity",">>>errCode = "+resp.errCode);
                }
                break;
            default:
                break;
        }
        // Reached after every branch, so the activity closes once any response has been handled.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracker sees each touch before normal dispatch, and the return value still comes from
        // the superclass.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
