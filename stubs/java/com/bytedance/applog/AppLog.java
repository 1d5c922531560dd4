// Stand-in for the ByteDance AppLog analytics SDK (service not served): the user id is kept in memory;
// the id, the profile and every event are logged; nothing is sent.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class AppLog {

    private static final String TAG = "AppLog";

    private static InitConfig initConfig;
    private static String userUniqueId = "";

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
        Log.i(TAG, "init appId=" + config.getAid() + ",channel=" + config.getChannel());
    }

    public static synchronized void setUserUniqueID(String id) {
        userUniqueId = id == null ? "" : id;
        Log.i(TAG, "userUniqueID=" + userUniqueId);
    }

    public static synchronized String getUserUniqueID() {
        return userUniqueId;
    }

    public static void profileSet(JSONObject values) {
        Log.i(TAG, "profileSet " + values);
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        String record = params == null ? event : event + " " + params;
        Log.i(TAG, "onEventV3 " + record + (initConfig == null ? " (before init)" : ""));
    }
}
