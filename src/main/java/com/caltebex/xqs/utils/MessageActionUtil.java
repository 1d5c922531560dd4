/*
 * Maps an action and its param to one Intent inside a single switch, then starts that Intent once
 * after the switch. Cases that lack a needed param return before anything starts. Only "chat"
 * bypasses the Intent and hands the conversation to RongIM.
 */
package com.caltebex.xqs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.caltebex.xqs.ui.Family.FamilyMainActivity;
import com.caltebex.xqs.ui.UserInfo.UserInfoActivity;
import com.caltebex.xqs.ui.WebViewActivity;
import com.caltebex.xqs.ui.me.MeEarnActivity;
import com.caltebex.xqs.ui.me.task.TaskCenterActivity;
import com.caltebex.xqs.ui.recharge.RechargeNewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import me.goldze.mvvmhabit.utils.KLog;

/**
 * 执行服务器下发的动作(首页右上角按钮、推送弹窗的"去看看")：
 * "url"/"web" 用 param 作地址打开网页；"task" 任务中心；"recharge" 充值；"userInfo" 打开 param
 * 这个用户的主页；"chat" 与 param 这个用户私聊；"familyInfo" 家族；"earn" 我的收益。
 * 其他动作的 param 是网址时也打开网页，否则忽略。
 */
public class MessageActionUtil {
    private static final String TAG = "SNS--MessageActionUtil";

    /**
     * A static method, not a constructor, even though it shares the class name.
     */
    public static void MessageActionUtil(Context context, String action, String param) {
        KLog.i(TAG, "action=" + action + ",param=" + param);
        // The guard must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent;
        switch (action) {
            case "url":
            case "web":
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", param);
                break;
            case "task":
                intent = new Intent(context, TaskCenterActivity.class);
                break;
            case "recharge":
                intent = new Intent(context, RechargeNewActivity.class);
                break;
            case "userInfo":
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("userId", param);
                break;
            // Returns straight away, so the NEW_TASK step below never applies; RongIM starts its
            // own screen. An empty user id does nothing.
            case "chat":
                if (!TextUtils.isEmpty(param)) {
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, param, "");
                }
                return;
            case "familyInfo":
                intent = new Intent(context, FamilyMainActivity.class);
                break;
            case "earn":
                intent = new Intent(context, MeEarnActivity.class);
                break;
            default:
                if (param == null || !(param.startsWith("http://") || param.startsWith("https://"))) {
                    KLog.i(TAG, "未知的动作：" + action);
                    return;
                }
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("EXTRA_URL", param);
                break;
        }
        // Starting an activity from an application or service context throws unless
        // FLAG_ACTIVITY_NEW_TASK is set; an Activity context does not need it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
