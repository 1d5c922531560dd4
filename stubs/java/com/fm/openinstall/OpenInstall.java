// Stand-in for the OpenInstall attribution SDK (service not served). A wake-up's data comes from
// the intent's data Uri: query parameter "channelCode" is the channel and "bindData" the custom
// data (a hierarchical URI such as ...?channelCode=c1&bindData=abc); an intent without a data Uri is
// no wake-up and gets no callback. There is no attribution service, so getInstall answers an empty
// AppData. Callbacks arrive on the main thread, after the calling code has run. Effect points are
// counted and logged, nothing is sent.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OpenInstall {

    private static final String TAG = "OpenInstall";

    private static Context appContext;
    private static final Map<String, Long> effectPoints = new LinkedHashMap<>();

    private OpenInstall() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Log.i(TAG, "init");
    }

    public static boolean getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        final Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        final AppData appData = new AppData(nonNull(uri.getQueryParameter("channelCode")),
                nonNull(uri.getQueryParameter("bindData")));
        Log.i(TAG, "wakeUp " + uri + " -> " + appData);
        post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(appData);
            }
        });
        return true;
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", ""));
            }
        });
    }

    public static synchronized void reportEffectPoint(String pointId, long pointValue) {
        Long old = effectPoints.get(pointId);
        effectPoints.put(pointId, (old == null ? 0L : old) + pointValue);
        Log.i(TAG, "effectPoint " + pointId + "+" + pointValue + (appContext == null ? " (before init)" : ""));
    }

    /** Sum of the values reported per effect point so far. */
    public static synchronized Map<String, Long> getReportedEffectPoints() {
        return new LinkedHashMap<>(effectPoints);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
