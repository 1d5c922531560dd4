package com.caltebex.xqs.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * Device identifiers for the device registration. Each returns null when the system refuses it
 * (no permission, Android 10+ restrictions, no such hardware); the registration then leaves the
 * field out.
 */
public class MobileInfoUtil {

    private static final String TAG = "SNS---MobileInfoUtil";
    // Android 6+ 不再给出真实 MAC 时返回的值
    private static final String FAKE_MAC = "02:00:00:00:00:00";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            KLog.i(TAG, "IMEI 获取失败：" + e.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            KLog.i(TAG, "IMSI 获取失败：" + e.getMessage());
            return null;
        }
    }

    // OAID 需要移动安全联盟的 SDK，本应用没有集成
    public static String getOAID() {
        return null;
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null || FAKE_MAC.equals(mac) ? null : mac;
        } catch (Exception e) {
            KLog.i(TAG, "MAC 获取失败：" + e.getMessage());
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
