// Stand-in for MVVMHabit's Utils (library not served): keeps the application context that
// SPUtils and ToastUtils use.
package me.goldze.mvvmhabit.utils;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("should be initialized in application");
        }
        return context;
    }
}
