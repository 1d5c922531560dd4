/*
 * Foreground service that posts the ongoing service notification under id 1001 when it is started
 * and asks to be restarted if killed; when it is destroyed, that notification is removed.
 */
package com.caltebex.xqs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caltebex.xqs.push.MyNotification;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * MainActivity 启动的前台服务：应用退到后台时保住进程，消息通知才能继续弹出。
 * MainActivity 销毁时停止。
 */
public class MyNotificationService extends Service {
    private static final String TAG = "SNS--MyNotificationService";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.i(TAG, "onStartCommand");
        // Runs on every start command and reposts under the same id. A START_STICKY restart may
        // pass a null intent, which is not used here.
        startForeground(NOTIFICATION_ID, MyNotification.getInstance().getServiceNotification("正在接收消息"));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        KLog.i(TAG, "onDestroy");
        stopForeground(true);
        super.onDestroy();
    }
}
