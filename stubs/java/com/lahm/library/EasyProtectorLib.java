// Stand-in for EasyProtectorLib (library not served), with real checks: Xposed is present when its
// classes can be loaded; an emulator is recognised by the Build fingerprint, model, manufacturer,
// hardware and product values the emulators ship with; debug mode is the debuggable flag of the
// app's ApplicationInfo.
package com.lahm.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

public final class EasyProtectorLib {

    private static final String TAG = "EasyProtectorLib";

    private EasyProtectorLib() {
    }

    public static boolean checkIsXposedExist() {
        for (String name : new String[]{"de.robv.android.xposed.XposedHelpers", "de.robv.android.xposed.XposedBridge"}) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
            try {
                Class.forName(name, false, EasyProtectorLib.class.getClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String info = "fingerprint=" + Build.FINGERPRINT + ",model=" + Build.MODEL + ",manufacturer=" + Build.MANUFACTURER
                + ",brand=" + Build.BRAND + ",device=" + Build.DEVICE + ",product=" + Build.PRODUCT + ",hardware=" + Build.HARDWARE;
        if (callback != null) {
            callback.findEmulator(info);
        }
        // This stub decides only from Build values. The library's emulator check also reads other
        // device traits, such as sensors, the camera flash and Bluetooth.
        boolean emulator = startsWith(Build.FINGERPRINT, "generic") || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.FINGERPRINT, "vbox") || contains(Build.FINGERPRINT, "emulator")
                || contains(Build.MODEL, "google_sdk") || contains(Build.MODEL, "Emulator")
                || contains(Build.MODEL, "Android SDK built for") || contains(Build.MANUFACTURER, "Genymotion")
                || (startsWith(Build.BRAND, "generic") && startsWith(Build.DEVICE, "generic"))
                || "google_sdk".equals(Build.PRODUCT) || startsWith(Build.PRODUCT, "sdk_") || "sdk".equals(Build.PRODUCT)
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE) || contains(Build.HARDWARE, "vbox86");
        Log.i(TAG, "emulator=" + emulator + " " + info);
        return emulator;
    }

    public static boolean checkIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.startsWith(prefix);
    }

    private static boolean contains(String value, String part) {
        return value != null && value.contains(part);
    }
}
