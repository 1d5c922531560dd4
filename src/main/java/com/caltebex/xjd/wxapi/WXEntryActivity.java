package com.caltebex.xjd.wxapi;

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
 * Callback screen for WeChat login; it relays the result and then closes.
 */
public class WXEntryActivity extends Activity  implements IWXAPIEventHandler {

    public  static String TAG="SNS---WXEntryActivity";

    private IWXAPI api;

    private String code;


    @Override
    public void onCreate(Bundle New) {
        try {
            super.onCreate(New);
            // Shares one registered handle with loginWeixin; it is created and registered only
            // when none exists yet.
            api = Constants.wx_api;
            if (api==null){
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                Constants.wx_api=api;
            }

            Intent intent = getIntent();
            api.handleIntent(intent, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Storing the new intent keeps getIntent current when this instance is reused for a later
     * callback.
     */
    @Override
    protected void onNewIntent(Intent Intent){
        super.onNewIntent(Intent);
        //可能需要更新Intent
        setIntent(Intent);
        api.handleIntent(Intent, this);
    }

    /**
     * Requires Constants.wx_api to be set already; the outcome arrives later in onResp.
     */
    public static void loginWeixin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        Constants.wx_api.sendReq(req);
    }


    /**
     * 微信向第三方发送请求时调用
     */
    @Override
    public void onReq (BaseReq Req){
        Req.getType();
    }


    /**
     * 微信向第三方返回响应时调用
     */
    @Override
    public void onResp (BaseResp Resp){
        Log.e(TAG, "wechat,onResp=" + Resp.errCode);
        switch (Resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // The cast throws for responses that are not login results, such as a share
                    // reply; the catch then logs only send-message replies.
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) Resp;
                     code = sendAuthResp.code;
                    EventBus.getDefault().post(new WeChatLoginEvent(code));
                }catch (Exception e){


                    if (Resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        Log.i("WXEntryActivity", ">>>errCode = " + Resp.errCode);

                    }
                }

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showLong("已取消授权微信");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
               ToastUtils.showLong( "已拒绝授权微信");

                break;
            default:
                break;
        }

        // Runs for every error code, so this screen never stays open.
        finish();

    }


    @Override
    public boolean dispatchTouchEvent (MotionEvent Ev) {
        Tracker.dispatchTouchEvent(Ev);

        return super.dispatchTouchEvent(Ev);
    }
}
