/*
 * Sets up app-wide services when the process starts and tracks activities. The static block gives
 * every SmartRefreshLayout a default header and footer. onCreate initialises utilities, the IM SDK
 * with three custom message types, an IM reconnect when a saved token exists, OpenInstall and
 * AppLog, in that order. A lifecycle callback keeps a static list of live activities and a count
 * of started ones, which removeAllActivity and isOnForground read.
 */
package com.caltebex.xqs.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.caltebex.xqs.common.ResultCallback;
import com.caltebex.xqs.data.SnsRepository;
import com.caltebex.xqs.data.http.model.SysOption;
import com.caltebex.xqs.im.IMManager;
import com.caltebex.xqs.im.message.FamilyGiftMessage;
import com.caltebex.xqs.im.message.FamilyInvitationMessage;
import com.caltebex.xqs.im.message.GiftMessage;
import com.fm.openinstall.OpenInstall;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.Utils;

public class SnsApplication extends Application {

    private static final String TAG = "SNS---SnsApplication";

    // SharedPreferences 中保存登录令牌的键
    public static final String USER_TOKEN_NAME = "user_token";
    public static final String RONG_TOKEN_NAME = "rong_token";

    private static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";
    private static final String APPLOG_APP_ID = "YOUR_APPLOG_APP_ID";
    private static final String CHANNEL = "xqs";

    // 启动页获取的系统参数
    public static SysOption sysOption;

    /**
     * Application context, null until onCreate has run; AutoRecordDao reaches the files directory
     * through getContext, so it depends on that order.
     */
    private static Context context;
    private static final List<Activity> activityList = new ArrayList<>();
    /**
     * Raised by each onActivityStarted and lowered by each onActivityStopped.
     */
    private static int startedCount = 0;

    static {
        // 下拉刷新、上拉加载的默认样式，未设置时 SmartRefreshLayout 没有头部，autoRefresh 不会刷新
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Empties the static list and counter before the lifecycle callback is registered, so both
        // begin from zero for this Application.
        activityList.clear();
        startedCount = 0;
        Utils.init(this);
        // Registered before any activity can be created, so the list and counter see every
        // activity from the first one.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        RongIM.init(this, RONG_APP_KEY);
        // Registers the gift and family message classes with the IM SDK right after init and
        // before the connect attempt below.
        RongIM.registerMessageType(GiftMessage.class);
        RongIM.registerMessageType(FamilyGiftMessage.class);
        RongIM.registerMessageType(FamilyInvitationMessage.class);
        // A null or empty token means no saved login, so no connection is tried; a failed connect
        // is only logged and onCreate carries on.
        String rongToken = SnsRepository.getInstance().getRongToken();
        if (!TextUtils.isEmpty(rongToken)) {
            IMManager.getInstance().connectIM(rongToken, 5, new ResultCallback<String>() {
                @Override
                public void onSuccess(String userId) {
                    KLog.i(TAG, "IM connect success,userId=" + userId);
                }

                @Override
                public void onFail(int code) {
                    KLog.e(TAG, "IM connect fail," + code);
                }
            });
        }
        OpenInstall.init(this);
        AppLog.init(this, new InitConfig(APPLOG_APP_ID, CHANNEL));
        KLog.i(TAG, "onCreate");
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True while at least one activity is between onStart and onStop; two started and one stopped
     * gives a count of 1, which is greater than 0.
     */
    public static boolean isOnForground() {
        return startedCount > 0;
    }

    // 关闭所有界面，退出程序
    public static void removeAllActivity() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb this loop;
        // activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once instead of waiting for each onActivityDestroyed; the later destroy
        // callbacks then find nothing to remove.
        activityList.clear();
    }

    /**
     * Built as an instance field, so it exists before onCreate registers it. Only the create,
     * start, stop and destroy events do anything; the rest are empty.
     */
    private final ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
        }
    };
}
