package com.caltebex.xqs.utils;

import android.os.Build;

import java.util.Locale;

// 系统信息
public class SystemUtil {

    // 设备品牌
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    // 设备型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    // 系统版本号
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // 系统语言，如 zh
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
