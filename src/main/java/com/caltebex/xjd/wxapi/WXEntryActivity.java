/*
 * Receives WeChat OpenSDK callbacks for this package and turns a successful login authorization
 * into a WeChatLoginEvent on the default EventBus. loginWeixin starts the flow by sending a
 * SendAuth request through the shared Constants.wx_api. WeChat then launches this activity, and
 * onCreate or onNewIntent hands the intent to handleIntent, which calls back into onReq or onResp.
 * onCreate creates and registers the shared API object when Constants.wx_api is still null. Each
 * path through onResp ends in finish(), so the activity lives for one callback.
 */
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

public class WXEntryActivity extends Activity  implements IWXAPIEventHandler {

    public  static String TAG="SNS---WXEntryActivity";

    /**
     * Same object as Constants.wx_api; set in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    /**
     * Authorization code from the last successful SendAuth response; it is only passed on in the
     * event.
     */
    private String code;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Reuse the app-wide instance so that registration happens once and is shared.
            api = Constants.wx_api;
            if (api==null){
                // The third argument turns on signature checking; the new instance is registered,
                // then published in Constants.wx_api for later callers such as loginWeixin.
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                Constants.wx_api=api;
            }

            Intent intent = getIntent();
            // Parses the response that WeChat put into the launching intent and dispatches it to
            // onReq or onResp on this activity.
            api.handleIntent(intent, this);
        }catch (Exception e){
            // A failure here is only printed; onResp is not reached, so finish() is not called and
            // the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        //可能需要更新Intent
        setIntent(intent);
        // Lets a response delivered to an already running instance also reach onResp.
        api.handleIntent(intent, this);
    }

    public static void loginWeixin() {
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; state is the fixed value
        // "app_wechat".
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        // Needs Constants.wx_api to be non-null at this point; onCreate sets it when it was null.
        Constants.wx_api.sendReq(req);
    }


    /**
     * 微信向第三方发送请求时调用
     */
    @Override
    public void onReq (BaseReq req){
        req.getType();
    }


    /**
     * 微信向第三方返回响应时调用
     */
    @Override
    public void onResp (BaseResp resp){
        Log.e(TAG, "wechat,onResp=" + resp.errCode);
        // Only errCode selects the branch; the response type is checked only after a failed cast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // Throws ClassCastException when resp is not a SendAuth.Resp, for example an
                    // ERR_OK reply to a share request; that lands in the catch below.
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
                     code = sendAuthResp.code;
                    // Login continues in whatever subscriber handles WeChatLoginEvent; this
                    // activity does not wait for it.
                    EventBus.getDefault().post(new WeChatLoginEvent(code));
                }catch (Exception e){


                    // Share responses are only logged; other non-auth responses are ignored.
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        Log.i("WXEntryActivity", ">>>errCode = " + resp.errCode);

                    }
                }

                break;
            // The user backed out in WeChat: a long toast says authorization was cancelled, and no
            // event is posted.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showLong("已取消授权微信");
                break;
            // The user refused authorization: toast only, no event.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
               ToastUtils.showLong( "已拒绝授权微信");

                break;
            // Any other code, such as ERR_COMM, closes without feedback.
            default:
                break;
        }

        // Reached on every branch, so each response closes this activity.
        finish();

    }


    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // Forwards every touch to the applog Tracker before normal dispatch; the result from super
        // is returned unchanged.
        Tracker.dispatchTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }
}
