/*
 * Detects MIUI by reading a system property through reflection on the hidden SystemProperties
 * class. It checks MIUI's background-start app op by calling AppOpsManager.checkOpNoThrow
 * reflectively. Any failed lookup is logged and treated as "not MIUI" or "allowed".
 */
package com.caltebex.xqs.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.text.TextUtils;

import java.lang.reflect.Method;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 小米 MIUI 的识别和"后台弹出界面"权限的查询。
 */
public class MIUIUtils {
    private static final String TAG = "SNS--MIUIUtils";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    // MIUI 自定义的 AppOps：后台弹出界面
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * True whenever the version property is non-empty, whatever its value.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(miuiVersion());
    }

    /**
     * 如 "V11"，不是 MIUI 时为 ""
     */
    public static String miuiVersion() {
        // Passing "" as the default makes an absent property come back as "", the same as a failed
        // lookup.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, KEY_MIUI_VERSION_NAME, "");
            return version == null ? "" : version;
        } catch (Exception e) {
            KLog.e(TAG, e);
            return "";
        }
    }

    public static boolean isMiuiV9orV10orV11() {
        String version = miuiVersion();
        // Only exact matches count: "V12" or "v10" give false.
        return "V9".equals(version) || "V10".equals(version) || "V11".equals(version);
    }

    /**
     * 查不到时按已允许处理
     */
    public static boolean isAllowedBackgroundStart(Context context) {
        // With no AppOpsManager service, background start is reported as allowed.
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            return true;
        }
        try {
            Method checkOpNoThrow = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // Only MODE_ALLOWED counts as permitted. MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT
            // all give false.
            int mode = (int) checkOpNoThrow.invoke(appOpsManager, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            KLog.e(TAG, e);
            return true;
        }
    }
}
