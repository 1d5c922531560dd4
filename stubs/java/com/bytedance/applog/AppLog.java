// Stand-in for the ByteDance AppLog analytics SDK (service not served): the user id, the profile
// and every event are kept in memory and logged; nothing is sent.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppLog {

    private static final String TAG = "AppLog";

    private static InitConfig initConfig;
    private static String userUniqueId = "";
    private static final JSONObject profile = new JSONObject();
    private static final List<String> events = new ArrayList<>();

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

    public static synchronized void profileSet(JSONObject values) {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                profile.put(key, values.get(key));
            } catch (JSONException e) {
                Log.e(TAG, "profileSet " + key, e);
            }
        }
        Log.i(TAG, "profileSet " + values);
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        String record = params == null ? event : event + " " + params;
        events.add(record);
        Log.i(TAG, "onEventV3 " + record + (initConfig == null ? " (before init)" : ""));
    }

    /** What was recorded so far: each event's name, followed by its parameters when it had any. */
    public static synchronized List<String> getRecordedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized JSONObject getProfile() {
        return profile;
    }
}
