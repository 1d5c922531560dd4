// Stand-in for MVVMHabit's StringUtils (library not served).
package me.goldze.mvvmhabit.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
