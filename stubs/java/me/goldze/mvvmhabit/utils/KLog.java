// Stand-in for MVVMHabit's KLog (library not served): logs through android.util.Log; a Throwable
// message is logged with its stack trace.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(tag, text(msg));
        }
    }

    private static String text(Object msg) {
        return msg == null ? "null" : msg.toString();
    }
}
