// Stand-in for the ByteDance AppLog SDK's auto-tracker (service not served): clicks are logged,
// nothing is recorded or sent; touches are ignored.
package com.bytedance.applog.tracker;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Views are named by resource entry name, else class name, plus the numeric id when the lookup
 * fails.
 */
public final class Tracker {

    private static final String TAG = "AppLog.Tracker";

    private Tracker() {
    }

    public static void onClick(View view) {
        Log.d(TAG, "click " + name(view));
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "itemClick " + name(parent) + " position=" + position);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }

    private static String name(View view) {
        if (view == null) {
            return "null";
        }
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName() + "#" + view.getId();
        }
    }
}
