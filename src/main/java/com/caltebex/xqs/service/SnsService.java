/*
 * A second foreground service with the same lifecycle. Id 1002 lets its notification sit next to
 * the one under 1001 and be removed on its own.
 */
package com.caltebex.xqs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caltebex.xqs.push.MyNotification;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 常驻前台服务(测试页的 btn_service1 启动、btn_service2 停止)。
 */
public class SnsService extends Service {
    private static final String TAG = "SNS--SnsService";
    private static final int NOTIFICATION_ID = 1002;

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startId grows with each start request, so repeated starts show in this log while only
        // one notification stays visible.
        KLog.i(TAG, "onStartCommand startId=" + startId);
        startForeground(NOTIFICATION_ID, MyNotification.getInstance().getServiceNotification("服务运行中"));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        KLog.i(TAG, "onDestroy");
        // true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }
}
