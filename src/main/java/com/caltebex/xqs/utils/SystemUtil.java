/*
 * Returns the device's Build fields and the default locale's language, read at each call.
 */
package com.caltebex.xqs.utils;

import android.os.Build;

import java.util.Locale;

public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    // 系统语言，如 zh
    public static String getSystemLanguage() {
        // Only the language code; the region is dropped, so zh_CN and zh_TW both give "zh".
        return Locale.getDefault().getLanguage();
    }
}
