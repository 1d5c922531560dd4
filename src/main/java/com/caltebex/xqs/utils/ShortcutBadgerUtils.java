/*
 * Keeps the last sent count in a static field and broadcasts the count, package and launcher class
 * only when the clamped count differs from it. The method is synchronized, so two callers cannot
 * both pass the comparison and send the same count.
 */
package com.caltebex.xqs.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 桌面图标角标(未读数)。用通用的 BADGE_COUNT_UPDATE 广播通知桌面，只有数目变了才发。
 */
public class ShortcutBadgerUtils {
    private static final String TAG = "SNS--ShortcutBadgerUtils";
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    /**
     * Last count sent in this process. It starts at 0, so clearing before any badge was set sends
     * nothing.
     */
    private static int badgeCount = 0;

    public static synchronized void setBadge(Context context, int count) {
        // A negative count is clamped: -3 is sent as 0.
        if (count < 0) {
            count = 0;
        }
        if (count == badgeCount) {
            return;
        }
        // Recorded before sending, so a broadcast that fails is not retried for the same count.
        badgeCount = count;
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launchIntent == null ? null : launchIntent.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // If the app has no launch activity, the class name extra is sent as "".
        intent.putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            KLog.e(TAG, e);
        }
    }

    public static void clearBadge(Context context) {
        setBadge(context, 0);
    }
}
