/*
 * Handles WeChat callbacks: onCreate and onNewIntent pass the incoming intent to a shared IWXAPI,
 * which then calls onReq or onResp on this activity. A successful login posts its authorization
 * code on the default EventBus as a WeChatLoginEvent. Cancel and denial show a toast, and each
 * response closes the activity. loginWeixin starts the login through the same Constants.wx_api
 * field, so that field must be set before it is called.
 */
package com.caltebex.xjn.wxapi;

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

    private IWXAPI api;
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The app-wide instance is reused; only when it is null is one created, registered and
            // stored back for later callers.
            api = Constants.wx_api;

            if (api == null) {
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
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
        setIntent(intent);
        // setIntent keeps getIntent in step with the newest callback before it is handled.
        api.handleIntent(intent, this);
    }


    // 微信登录
    public static void loginWeixin() {
        // send oauth request
         SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; state is a fixed tag sent with the request.
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            Constants.wx_api.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {

        req.getType();

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "wechat,onResp=" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // The cast works only for login responses. Any other kind throws, posts no
                    // event and reaches the catch, which logs only when it was a send-message
                    // result.
                    code = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(new WeChatLoginEvent(code));
                } catch (Exception e) {
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        Log.i("WXEntryActivity",
                                ">>>errCode = " + resp.errCode);
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showLong("已取消授权微信");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showLong("已拒绝授权微信");
                break;
            default:
                break;


        }
        // Runs after every error code, handled or not, so the activity closes once a response
        // arrives.
        finish();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the app-log tracker before normal dispatch.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


}
